/*
 * Intrinsic skill that, once its 50000 magicule cost passes, gives each living entity other than
 * the caster within a cube reaching 20 blocks out from the caster a one-minute spatial blockade
 * effect. It then puts the skill on cooldown.
 */
package com.github.ZenneZa.TensuraEldritch.ability.skill.intrinsic;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

public class AnchorWave extends Skill {

    public AnchorWave() {
        super(Skill.SkillType.INTRINSIC);
    }

    private final double skillCastCost = 50000;

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuraeldritch", "textures/skill/intrinsic/anchor_wave.png");
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Returning here skips the cooldown below, so a cast that can't be afforded leaves the
        // skill ready again at once.
        if (SkillHelper.outOfMagicule(entity, skillCastCost)) return;
        double radius = 20;
        // 20 ticks a second times 60 gives 1200 ticks, one minute.
        int durationInTicks = 20*60;  // Duration in ticks for the effect

        // The query and effects run only on the server, but the cooldown below is set on either
        // side once the cost check passes.
        if (entity.f_19853_ instanceof ServerLevel serverLevel) {
            // Define the axis-aligned bounding box for the area of effect
            AABB effectArea = new AABB(
                    entity.m_20185_() - radius, entity.m_20186_() - radius, entity.m_20189_() - radius,
                    entity.m_20185_() + radius, entity.m_20186_() + radius, entity.m_20189_() + radius
            );

            // Get all living entities in the box, excluding the caster
            List<Entity> entities = serverLevel.m_6249_(entity, effectArea,
                    e -> e instanceof LivingEntity);


            // Apply the effect to all living entities in the area
            for (Entity e : entities) {
                if (e instanceof LivingEntity livingEntity) {
                    // The constructor arguments are effect, duration, amplifier 0 (the lowest
                    // level), not ambient, no particles, icon shown; the caster is passed as the
                    // effect's source.
                    livingEntity.m_147207_(new MobEffectInstance(TensuraMobEffects.SPATIAL_BLOCKADE.get(), durationInTicks, 0, false, false, true), entity);
                }
            }
        }
        // Reached even when no entity was in range.
        instance.setCoolDown(60);
    }
}
