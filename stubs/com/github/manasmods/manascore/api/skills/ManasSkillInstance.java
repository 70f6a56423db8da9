// Stand-in for the host mod's core library: an entity's learned skill, with its mode, toggle, tag, cooldown and
// mastery; the host's part presses, holds, releases and toggles it.
package com.github.manasmods.manascore.api.skills;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

public class ManasSkillInstance {
    private final ManasSkill skill;
    private int mode = 1;
    private int coolDown;
    private int mastery;
    private int removeTime = -1;
    private boolean toggled;
    private CompoundTag tag;

    public ManasSkillInstance(ManasSkill skill) {
        this.skill = skill;
    }

    public ManasSkill getSkill() {
        return skill;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getCoolDown() {
        return coolDown;
    }

    public void setCoolDown(int coolDown) {
        this.coolDown = coolDown;
    }

    public int getMastery() {
        return mastery;
    }

    public void setMastery(int mastery) {
        this.mastery = Math.min(mastery, skill.getMaxMastery());
    }

    public boolean isMastered(LivingEntity entity) {
        return mastery >= skill.getMaxMastery();
    }

    public boolean isToggled() {
        return toggled;
    }

    public void setToggled(boolean toggled) {
        this.toggled = toggled;
    }

    /** Game ticks until a temporary skill is removed; -1 for a permanent one. */
    public int getRemoveTime() {
        return removeTime;
    }

    public void setRemoveTime(int removeTime) {
        this.removeTime = removeTime;
    }

    public CompoundTag getOrCreateTag() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** Marks the instance to be saved; nothing is saved here. */
    public void markDirty() {
    }

    public void onToggleOn(LivingEntity entity) {
        skill.onToggleOn(this, entity);
    }

    public void onToggleOff(LivingEntity entity) {
        skill.onToggleOff(this, entity);
    }

    public void onPressed(LivingEntity entity) {
        skill.onPressed(this, entity);
    }

    public boolean onHeld(LivingEntity entity, int heldTicks) {
        return skill.onHeld(this, entity, heldTicks);
    }

    public void onRelease(LivingEntity entity, int heldTicks) {
        skill.onRelease(this, entity, heldTicks);
    }

    /** The host's tick of a learned skill: the cooldown counts down, and a skill that can tick ticks. */
    public void tick(LivingEntity entity) {
        if (coolDown > 0) coolDown--;
        if (skill.canTick(this, entity)) skill.onTick(this, entity);
    }
}
