// Stand-in for the host mod: a skill with modes, costs, an obtaining requirement and mastery points.
package com.github.manasmods.tensura.ability;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public abstract class TensuraSkill extends ManasSkill {
    @Override
    public ManasSkillInstance createDefaultInstance() {
        return new TensuraSkillInstance(this);
    }

    public ResourceLocation getSkillIcon() {
        // Gives null in this stub; the host's skill gives the location of its icon texture, built
        // from the skill's registry name.
        return null;
    }

    public int modes() {
        return 1;
    }

    /** Cycles through 1..modes, backwards when reversed. */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        int mode = instance.getMode();
        if (reverse) return mode == 1 ? modes() : mode - 1;
        return mode >= modes() ? 1 : mode + 1;
    }

    public Component getModeName(int mode) {
        return Component.m_237119_();
    }

    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 0;
    }

    public double auraCost(LivingEntity entity, ManasSkillInstance instance) {
        return 0;
    }

    public double learningCost() {
        return 0;
    }

    public double getObtainingEpCost() {
        return 0;
    }

    /** Asked before a player may obtain the skill. */
    public boolean meetEPRequirement(Player player, double curEP) {
        return true;
    }

    public boolean isInSlot(LivingEntity entity) {
        return TensuraSkillCapability.isSkillInSlot(entity, this);
    }

    public boolean isMastered(ManasSkillInstance instance, LivingEntity entity) {
        return instance.isMastered(entity);
    }

    public void addMasteryPoint(ManasSkillInstance instance, LivingEntity entity) {
        instance.setMastery(instance.getMastery() + SkillUtils.getBonusMasteryPoint(instance, entity, 1));
    }

    /** The source the skill deals its damage with. */
    public DamageSource sourceWithMP(DamageSource source, LivingEntity entity, ManasSkillInstance instance) {
        return source;
    }
}
