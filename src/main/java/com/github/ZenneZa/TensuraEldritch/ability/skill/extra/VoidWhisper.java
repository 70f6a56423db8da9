/*
 * Defines an instant extra skill that, on each press, grants mastery, starts a short cooldown,
 * plays a whisper sound, and hits each other living entity within about 10 blocks with sonic
 * damage and stacking Insanity. meetEPRequirement lets server players learn it once they have
 * mastered Sound Manipulation, exceed 15000 EP and have a nonzero value for a custom statistic.
 */
package com.github.ZenneZa.TensuraEldritch.ability.skill.extra;

import com.github.ZenneZa.TensuraEldritch.registry.sounds.Sounds;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class VoidWhisper extends Skill {
    private final double epUnlockCost = 15000.0;
    private final double learnCost = 100;

    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuraeldritch","textures/skill/extra/void_whisper.png");
    }

    public VoidWhisper() {
        super(SkillType.EXTRA);
    }

    @Override
    public boolean meetEPRequirement(Player entity, double curEP) {
        if (entity instanceof ServerPlayer player) {
            if (!SkillUtils.isSkillMastered(entity, ExtraSkills.SOUND_MANIPULATION.get())) {
                return false;
            }

            // Reads a custom statistic from the player's stat counter and needs at least 1; curEP
            // must also be strictly above 15000, so exactly 15000 fails.
            int disksPlayed = player.m_8951_().m_13017_(Stats.f_12988_, Stats.f_12965_);
            return curEP > epUnlockCost && disksPlayed >= 1;
        }
        return false;
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Mastery and a cooldown of 5 are applied before anything else, so a press with no one
        // nearby still counts.
        addMasteryPoint(instance, entity);
        instance.setCoolDown(5);
        // The sound comes from the caster's mid-height at volume 5.
        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_() + entity.m_20206_() / 2.0F, entity.m_20189_(), Sounds.VOID_WHISPER.get(), SoundSource.PLAYERS, 5.0F, 1.0F);
        // Targets are living entities in the caster's bounding box grown by 10 blocks on every
        // side, leaving out the caster and any entity failing the alive check.
        List<LivingEntity> list = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(10.0), (living) -> {
            return !living.m_7306_(entity) && living.m_6084_();
        });
        if (!list.isEmpty()) {
            for (LivingEntity target : list) {
                // The sonic blast source goes through sourceWithMP with the caster and instance;
                // mastered casters deal 20 damage, others 10.
                target.m_6469_(sourceWithMP(TensuraDamageSources.sonicBlast(entity), entity, instance), this.isMastered(instance, entity) ? 20.0F : 10.0F);
                int level = 0;
                MobEffectInstance insanity = target.m_21124_(TensuraMobEffects.INSANITY.get());

                if (insanity != null) {
                    // An existing amplifier n becomes n+1, and a clean target gets 0.
                    level = insanity.m_19564_() + 1;
                }
                // The duration resets to 240 ticks on each hit, and the three false flags make the
                // effect non-ambient with no particles and no icon.
                target.m_7292_(new MobEffectInstance(TensuraMobEffects.INSANITY.get(), 240, level, false, false, false));
            }
        }
    }
}
