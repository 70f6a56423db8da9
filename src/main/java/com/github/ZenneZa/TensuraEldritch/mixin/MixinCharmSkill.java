/*
 * Takes over CharmSkill.isMindControlFailed from its first line. A result is always set on the
 * cancellable callback, so the original body never runs and this logic alone decides whether charm
 * fails.
 */
package com.github.ZenneZa.TensuraEldritch.mixin;

import com.github.ZenneZa.TensuraEldritch.registry.skill.UniqueSkills;
import com.github.manasmods.tensura.ability.skill.intrinsic.CharmSkill;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(CharmSkill.class)
public abstract class MixinCharmSkill {
    @Inject(method = "isMindControlFailed", at = @At("HEAD"), cancellable = true, remap = false)
    private static void addPureHeartCheck(LivingEntity user, LivingEntity target, Level level, CallbackInfoReturnable<Boolean> cir) {
        boolean failed = !CharmSkill.canMindControl(target, level);
        // Mind control fails if canMindControl refuses the target, or if the target has PUREHEART
        // in a skill slot even though canMindControl allows it.
        if (!failed && TensuraSkillCapability.isSkillInSlot(target, UniqueSkills.PUREHEART.get())) {
            failed = true;
        }
        cir.setReturnValue(failed);
    }
}
