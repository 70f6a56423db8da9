/*
 * A toggleable ultimate skill that unlocks only for a server-side true demon lord or true hero who
 * has mastered DICEDICEDICE, has triggered trapped chests at least 100 times, and holds at least
 * 2,000,000 EP. Turning it on applies a 240-tick, amplifier-15 effect. Each tick while toggled,
 * onTick either turns the skill off when magicules run out or refreshes that effect and counts
 * ticks in the instance tag to award mastery. Modes 1 and 2 cost 500 and 1000 magicules.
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
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class TycheLadyOfLuck extends Skill {

    /**
     * The unlock threshold checked in meetEPRequirement, separate from the 750,000 returned by
     * getObtainingEpCost.
     */
    private final double epUnlockCost = 2E06;
    public double getObtainingEpCost() {
        return 750000.0;
    }
    private final double learnCost = 10.0;

    private final int numModes = 2;

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuraeldritch", "textures/skill/ultimate/fortuna.png" );
    }

    public TycheLadyOfLuck() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public boolean meetEPRequirement(Player entity, double ep) {
        // Non-server players fail at once, which also binds sPlayer for the stats lookup below.
        if( !(entity instanceof ServerPlayer sPlayer)) return false;
        if (!( TensuraPlayerCapability.isTrueDemonLord(entity)  || TensuraPlayerCapability.isTrueHero(entity) )) return false;
        if ( !SkillUtils.isSkillMastered( entity, UniqueSkills.DICEDICEDICE.get() ) ) return false;

        // number of times the player has triggered a trapped chest
        int trappedTriggered = sPlayer.m_8951_().m_13017_(Stats.f_12988_, Stats.f_12962_);

        // Both limits must hold, so 100 triggers with 1,999,999 EP still fails.
        return (trappedTriggered >= 100) && (ep >= this.epUnlockCost);
    }

    @Override
    public Component getModeName(int mode) {
        MutableComponent modeName;
        switch (mode) {
            case 1 -> modeName = Component.m_237115_("tensuraeldritch.skill.mode.tyche.fudged_20");
            case 2 -> modeName = Component.m_237115_("tensuraeldritch.skill.mode.tyche.100_results");
            // Any mode other than 1 or 2 gets an empty name.
            default -> modeName = Component.m_237119_();
        }
        return modeName;
    }

    /**
     * Cost follows the current mode, and an unlisted mode such as 0 costs nothing.
     */
    public double magiculeCost(LivingEntity livingEntity, ManasSkillInstance instance) {
        double cost;
        switch (instance.getMode()) {
            case 1:
                cost = 500.0;
                break;
            case 2:
                cost = 1000.0;
                break;
            default:
                cost = 0;
                break;
        }
        return cost;
    }
    @Override
    public double learningCost() { return this.learnCost; }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity livingEntity) {
        return true;
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity livingEntity) {
        // Ticking stops once toggled off, so the magicule check below runs only while active.
        return instance.isToggled();
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity livingEntity) {
        livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19621_, 240, 15, false, false, false));
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity livingEntity) {
        livingEntity.m_21195_(MobEffects.f_19621_);
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity livingEntity) {
        // On running out, the skill is marked untoggled, the effect is removed through
        // onToggleOff, and markDirty flags the instance as changed.
        if(SkillHelper.outOfMagicule(livingEntity, instance)) {
            if( livingEntity instanceof Player player)
                player.m_5661_(Component.m_237110_("tensura.skill.lack_magicule.toggled_off", instance.getSkill().getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            instance.setToggled(false);
            instance.onToggleOff(livingEntity);
            instance.markDirty();
        } else  {
            // Reapplying the 240-tick effect every tick keeps it from expiring while the skill
            // stays on; the three false flags hide ambient status, particles and the icon.
            livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19621_, 240, 15, false, false, false));
            CompoundTag tag = instance.getOrCreateTag();
            // A missing key reads as 0, so the very first tick already passes the modulo check and
            // awards a point, then ticks 10, 20 and so on.
            int time = tag.m_128451_("activatedTimes");
            // grant mastery once every 10 active ticks
            if (time % 10 == 0) addMasteryPoint( instance, livingEntity );
            // The counter lives in the instance tag, so it carries over between toggles rather
            // than restarting.
            tag.m_128405_("activatedTimes", time + 1);
        }
    }

}
