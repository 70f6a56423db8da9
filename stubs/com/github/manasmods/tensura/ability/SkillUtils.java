// Stand-in for the host mod: learning and asking about an entity's skills, and the points skills earn.
package com.github.manasmods.tensura.ability;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import org.spongepowered.asm.mixin.Mixins;

public class SkillUtils {
    /** The tag of an entity whose attacks cannot be dodged. */
    public static final String NEGATE_DODGE_TAG = "tensura.negate_dodge";

    public static boolean learnSkill(LivingEntity entity, ManasSkill skill) {
        return learnSkill(entity, skill, -1);
    }

    /** False when the entity already has it. */
    public static boolean learnSkill(LivingEntity entity, ManasSkill skill, int removeTime) {
        ManasSkillInstance instance = skill.createDefaultInstance();
        instance.setRemoveTime(removeTime);
        return SkillAPI.getSkillsFrom(entity).learnSkill(instance);
    }

    public static boolean hasSkill(LivingEntity entity, ManasSkill skill) {
        return SkillAPI.getSkillsFrom(entity).getSkill(skill).isPresent();
    }

    public static boolean isSkillMastered(LivingEntity entity, ManasSkill skill) {
        return SkillAPI.getSkillsFrom(entity).getSkill(skill).map(i -> i.isMastered(entity)).orElse(false);
    }

    public static boolean isSkillToggled(LivingEntity entity, ManasSkill skill) {
        return SkillAPI.getSkillsFrom(entity).getSkill(skill).map(ManasSkillInstance::isToggled).orElse(false);
    }

    /** Learning points a use earns toward a skill not yet learned: one. */
    public static int getEarningLearnPoint(ManasSkillInstance instance, LivingEntity entity, boolean isMode) {
        return Mixins.call(SkillUtils.class, "getEarningLearnPoint", () -> 1, instance, entity, isMode);
    }

    public static int getBonusMasteryPoint(ManasSkillInstance instance, LivingEntity entity, int originalPoint) {
        return Mixins.call(SkillUtils.class, "getBonusMasteryPoint", () -> originalPoint, instance, entity, originalPoint);
    }

    /** Whether the attacker's hits cannot be dodged: those of an entity with the negate-dodge tag. */
    public static boolean canNegateDodge(LivingEntity entity, DamageSource source) {
        return Mixins.call(SkillUtils.class, "canNegateDodge", () -> entity.getTags().contains(NEGATE_DODGE_TAG), entity, source);
    }
}
