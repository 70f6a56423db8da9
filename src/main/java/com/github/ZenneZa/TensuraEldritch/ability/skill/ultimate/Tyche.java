/*
 * Defines an ultimate skill with three named modes and a magicule cost for each: 500, 2000 and
 * 5000 for modes 1 to 3, and 0 for any other mode. A press passes the magicule check for the
 * instance and then, only in modes 2 and 3, calls that mode's helper and adds a mastery point. A
 * mode-1 press does nothing after the check. A held key is always ended at once. A Fortune value
 * starting at 50 is kept between 0 and 100 by fortuneEdit.
 */
package com.github.ZenneZa.TensuraEldritch.ability.skill.ultimate;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.skill.Skill;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class Tyche extends Skill {
    public Tyche() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public ResourceLocation getSkillIcon() { return new ResourceLocation("tensuraeldritch", "textures/skill/ultimate/tyche.png");
    }

    /**
     * Stored on the skill object itself, not on a skill instance.
     */
    double Fortune = 50;

    private final int numModes = 3;
    @Override
    public int modes() { return numModes; }
    @Override
    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("tensuraeldritch.skill.mode.tyche.fortune_gather");
            case 2 -> Component.m_237115_("tensuraeldritch.skill.mode.tyche.100_results");
            case 3 -> Component.m_237115_("tensuraeldritch.skill.mode.tyche.coin_flip");
            default -> Component.m_237119_();
        };
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return switch (instance.getMode()) {
            case 1 -> 500.0;
            case 2 -> 2000.0;
            case 3 -> 5000.0;
            default -> 0.0;
        };
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // The check is given the instance rather than a fixed amount, unlike the helper call that
        // uses skillCastCost in LoxSpeedJunkie.
        if (SkillHelper.outOfMagicule(entity, instance)) return;
        switch (instance.getMode()) {
            case 2:
                oneHundredResults(instance, entity);
                addMasteryPoint(instance, entity);
                break;
            case 3:
                coinFlips(instance, entity);
                addMasteryPoint(instance, entity);
                break;
            }
        }

    private void oneHundredResults(ManasSkillInstance instance, LivingEntity entity) {
    }

    private void coinFlips(ManasSkillInstance instance, LivingEntity entity) {
    }

    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity living, int heldTicks) {
        if (instance.getMode() == 1) {
            return false;
        }
        return false;
    }

    /**
     * Adds a positive or negative amount and then clamps the result. Example: 50 + 60 = 110,
     * clamped to 100. Example: 30 - 40 = -10, clamped to 0.
     */
    private void fortuneEdit(int amount) {
        this.Fortune += amount;
        if (this.Fortune <= -1) {
            this.Fortune = 0;
        } else if (this.Fortune >= 101) {
            this.Fortune = 100;
        }
    }

}
