/*
 * Intrinsic skill that keeps its holder under presence concealment while the skill is held,
 * charging magicule through the skill instance at every 20th held tick and ending the hold once
 * the holder can't pay.
 */
package com.github.ZenneZa.TensuraEldritch.ability.skill.intrinsic;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

public class HiddenVoid  extends Skill {

    public HiddenVoid() {
        super(Skill.SkillType.INTRINSIC);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuraeldritch", "textures/skill/intrinsic/hiddenvoid.png");
    }

    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        // Magicule is charged once per second while held
        if (((heldTicks % 20) == 0) && SkillHelper.outOfMagicule(entity, instance)) {
            // Returning false ends the hold; since tick 0 is a multiple of 20, a hold is charged
            // when it starts.
            return false;
        }
        // The 5-tick effect at amplifier 1 lapses soon after release, as only held ticks renew it.
        entity.m_7292_(new MobEffectInstance(TensuraMobEffects.PRESENCE_CONCEALMENT.get(), 5,1, false, false));
        return true;
    }

}
