/*
 * Defines an ultimate skill that, while toggled on, keeps a MobEffectInstance at amplifier 15 on
 * its user. It unlocks only for a ServerPlayer who is a true demon lord or true hero, has mastered
 * DICEDICEDICE, has a stat count of at least 100 and has at least 2,000,000 EP. Toggling on
 * applies the effect. Each tick while toggled re-applies it, counts ticks in the instance tag and
 * adds a mastery point every tenth count. Toggling off, or running out of magicules during a tick,
 * removes the effect.
 */
package com.github.ZenneZa.TensuraEldritch.ability.skill.ultimate;

import com.github.ZenneZa.TensuraEldritch.registry.skill.UniqueSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class FortunaLadyOfLuck extends Skill {
    /**
     * Threshold that meetEPRequirement compares the current EP against; it is separate from, and
     * larger than, the 750,000 returned by getObtainingEpCost.
     */
    private final double epUnlockCost = 2000000.0;
    
    public double getObtainingEpCost() {
        return 750000.0;
    }
    
    private final double learnCost = 10.0;
    private final int numModes = 2;

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuraeldritch", "textures/skill/ultimate/fortuna.png");

    }

    public FortunaLadyOfLuck() {
        super(SkillType.ULTIMATE);
    }

    /**
     * The conditions are checked in order and the first failure returns false; a Player that is
     * not a ServerPlayer is always refused.
     */
    @Override
    public boolean meetEPRequirement(Player entity, double curEP) {
        if (entity instanceof ServerPlayer player) {
            if (!TensuraPlayerCapability.isTrueDemonLord(entity) && !TensuraPlayerCapability.isTrueHero(entity)) {
                return false;
            }
            if (!SkillUtils.isSkillMastered(entity, UniqueSkills.DICEDICEDICE.get())) {
                return false;
            }
            // Reads one counter from the player's stat record using the two stat keys; a count of
            // 99 fails here even with enough EP.
            int trappedTriggered = player.m_8951_().m_13017_(Stats.f_12988_, Stats.f_12962_);
            if (trappedTriggered < 100){
                return false;
            }
            return curEP >= epUnlockCost;
        }
        return false;
    }

    /*
     1. ⚡500
     2. ⚡1000
     Lady Fortuna costs.
     */
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return switch (instance.getMode()) {
            case 1 -> 500.0;
            case 2 -> 1000.0;
            default -> 0.0;
        };
    }

    @Override
    public double learningCost() {
        return learnCost;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity livingEntity) {
        return true;
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return instance.isToggled();
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        // The 240-tick duration is refreshed on every tick by onTick, so the effect lapses only if
        // ticking stops.
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19621_, 240, 15, false, false, false));
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        // Removes the effect outright, whatever time it had left.
        entity.m_21195_(MobEffects.f_19621_);
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // Running dry turns the skill off through the same onToggleOff path and marks the instance
        // dirty. It then returns before the effect is refreshed or the counter advanced.
        if (SkillHelper.outOfMagicule(entity, instance)){
            if (entity instanceof Player player){
                player.m_5661_(Component.m_237110_
                        ("tensura.skill.lack_magicule.toggled_off",
                                instance.getSkill().getName()).m_6270_(Style.f_131099_
                        .m_131140_(ChatFormatting.RED)), false);
            }
            instance.setToggled(false);
            instance.onToggleOff(entity);
            instance.markDirty();
            return;
        }
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19621_, 240, 15, false, false, false));
        CompoundTag tag = instance.getOrCreateTag();
        // The counter lives in the instance tag, so it carries from one tick to the next.
        int time = tag.m_128451_("activatedTimes");
        // Points are added when the count read is 0, 10, 20 and so on, which gives one mastery
        // point per ten counted ticks; the increment comes after this check.
        if (time % 10 == 0){
        addMasteryPoint(instance, entity);
        }
        tag.m_128405_("activatedTimes", time + 1);
    }
}
