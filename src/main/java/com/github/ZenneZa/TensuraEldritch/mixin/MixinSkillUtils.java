/*
 * Raises SkillUtils results for the FORBIDDEN_KNOWLEDGE extra skill by reading each return value
 * at RETURN and writing back a larger one. Learn points gain 9 when the skill is in a slot, and
 * mastery bonus points gain 6 when the skill is merely owned. The other three injections have
 * empty bodies, so those methods keep their own results.
 */
package com.github.ZenneZa.TensuraEldritch.mixin;

import com.github.ZenneZa.TensuraEldritch.registry.skill.ExtraSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillUtils;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SkillUtils.class)
public abstract class MixinSkillUtils {
    @Inject(method = "getEarningLearnPoint", at = @At("RETURN"), cancellable = true, remap = false)
    private static void injectEarningLearnPoint(ManasSkillInstance instance, LivingEntity entity, boolean isMode, CallbackInfoReturnable<Integer> cir) {
        // Reading the original return first keeps it as the base; for example, 1 learn point
        // becomes 10 with the skill slotted.
        int point = cir.getReturnValue();
        if (ExtraSkills.FORBIDDEN_KNOWLEDGE.get().isInSlot(entity)) {
            point += 9;
        }

        // cancellable = true is what lets setReturnValue replace the value the method returns.
        cir.setReturnValue(point);
    }


    @Inject(method = "getBonusMasteryPoint", at = @At("RETURN"), cancellable = true, remap = false)
    private static void injectBonusMasteryPoint(ManasSkillInstance instance, LivingEntity entity, int originalPoint, CallbackInfoReturnable<Integer> cir) {
        int point = cir.getReturnValue();
        // hasSkill, unlike the isInSlot test above, counts the skill even when it is not slotted;
        // for example, 2 mastery points become 8.
        if (SkillUtils.hasSkill(entity, ExtraSkills.FORBIDDEN_KNOWLEDGE.get())) {
            point += 6;
        }
        cir.setReturnValue(point);
    }
    
    @Inject(method = "reducingResistances", at = @At("TAIL"), cancellable = true, remap = false)
    private static void injectUltimatesResistReduction(LivingEntity pLivingEntity, CallbackInfoReturnable<Boolean> cir) {

    }
    


    
    @Inject(method = "canFlyWithSkills", at = @At("HEAD"), cancellable = true, remap = false)
    private static void addCustomCanFlyConditions(Player player, CallbackInfoReturnable<Boolean> cir) {

    }
    
    @Inject(method = "canNegateDodge", at = @At("HEAD"), cancellable = true, remap = false)
    private static void injectCanNegateDodge(LivingEntity pLivingEntity, DamageSource pDamageSource, CallbackInfoReturnable<Boolean> cir) {

    }
}
