/*
 * Hooks the start of ResistSkill.isNullificationBypass so LoxSpeedJunkie can force a bypass. When
 * its conditions do not hold, no value is set and the original check runs as usual.
 */
package com.github.ZenneZa.TensuraEldritch.mixin;

import com.github.ZenneZa.TensuraEldritch.ability.skill.ultimate.LoxSpeedJunkie;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.resist.ResistSkill;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ResistSkill.class)
public class MixinResistSkill {
    @Inject(method = "isNullificationBypass", at = @At("HEAD"), remap = false, cancellable = true)
    private void injectLoxSpeedJunkieNullificationCheck(DamageSource damageSource, CallbackInfoReturnable<Boolean> cir) {
        Entity responsibleEntity = damageSource.m_7639_();
        // The instanceof test also screens out a null entity, so sources with no living entity
        // never bypass.
        if (responsibleEntity instanceof LivingEntity attacker) {
            // Needs both the attacker's LoxSpeedJunkie toggled on and the source's m_7640_ entity
            // tagged by LoxSpeedJunkie; either one alone leaves the result to the original method.
            if ((SkillUtils.isSkillToggled(attacker, LoxSpeedJunkie.INSTANCE)) && LoxSpeedJunkie.isTaggedEntity(damageSource.m_7640_())) {
                cir.setReturnValue(true);
            }
        }
    }
}
