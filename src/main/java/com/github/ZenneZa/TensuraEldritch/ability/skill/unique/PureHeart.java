/*
 * Defines a two-mode unique skill that either treats the entity the caster targets or cleanses and
 * strengthens the caster. After the magicule check in onPressed, mode 1 looks for a target within
 * range 5. It deals spiritual damage to undead or majin targets, and heals any other target and
 * strips its harmful effects. Mode 2 strips the caster's harmful effects, lengthens its vanilla
 * beneficial ones, adds short effects and heals the caster. Both modes act only when m_5776_ is
 * false and set a cooldown of 10; mode 1 does so only once it has found a target.
 */
package com.github.ZenneZa.TensuraEldritch.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraftforge.registries.ForgeRegistries;

public class PureHeart extends Skill {
    /**
     * Drives both modes() and the wrap-around in nextMode, while the other methods switch on the
     * literal values 1 and 2.
     */
    private final int numModes = 2; // Set the number of modes
    private final Map<LivingEntity, Map<String, Boolean>> processedEffects = new HashMap<>();
    public PureHeart() {
        super(SkillType.UNIQUE);
    }

    @Override
    public int modes() {
        return numModes;
    }
    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuraeldritch", "textures/skill/unique/pure_heart.png");
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // Going forward turns 2 back into 1, and going in reverse turns 1 into numModes, which is
        // 2 here.
        int currentMode = instance.getMode();
        if (reverse) {
            return currentMode == 1 ? numModes : currentMode - 1;
        } else {
            return currentMode == numModes ? 1 : currentMode + 1;
        }
    }

    @Override
    public Component getModeName(int curMode) {
        MutableComponent name;
        switch (curMode) {
            case 1 -> name = Component.m_237115_("tensuraeldritch.skill.mode.pure_heart.purify");
            case 2 -> name = Component.m_237115_("tensuraeldritch.skill.mode.pure_heart.pure_body");
            // Any mode outside 1 and 2 gets an empty name.
            default -> name = Component.m_237119_();
        }

        return name;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        double cost;
        // Mode 2 costs four times as much as mode 1, and unknown modes cost nothing.
        switch (instance.getMode()) {
            case 1 -> cost = 500;
            case 2 -> cost = 2000;
            default -> cost = 0;
        }
        return cost;
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // These will determine the abilities for each modes
        if (SkillHelper.outOfMagicule(entity, instance)) {
            // A failed magicule check ends the press before either mode runs.
            return;
        }

        switch (instance.getMode()) {
            // No mastery is added here because Purify adds its own point once it has found a
            // target.
            case 1 -> {
                Purify(instance, entity);
            }
            case 2 -> {
                PureBody(instance, entity);
                addMasteryPoint(instance, entity);
            }
        }
    }

    private void Purify(ManasSkillInstance instance, LivingEntity caster) {
        // Runs only where m_5776_ is false. Returning early also skips the cooldown and the
        // mastery.
        if (caster.f_19853_.m_5776_()) {
            return;
        }

        // Get the target entity that the player is looking at
        LivingEntity target = SkillHelper.getTargetingEntity(caster, 5, false);
        // When nothing is targeted within range 5, the press ends with no cooldown and no mastery.
        if (target == null) {
            return;
        }

        // Check if the entity is undead or a Majin
        if (isUndeadOrMajin(target)) {
            // Deal damage to the entity for half of their health, at most 2000
            float damage = target.m_21223_() / 2.0F;
            // Damage is half of the target's current health, capped at 2000. A target with 3000
            // health takes 1500, while one with 6000 would take 3000, which is cut to 2000.
            if (damage >= 2000.0F) {
                damage = 2000.0F;
            }
            // The damage goes through DamageSourceHelper's spiritual path, with the caster as its
            // source.
            DamageSourceHelper.directSpiritualHurt(target, caster, damage);
        } else {
            // Heal the target for half of their maximum hp
            float maxHealth = target.m_21233_();
            // The heal is half of maximum health, not of current health. A target with 40 maximum
            // health is healed by 20, whatever its current value.
            float healAmount = maxHealth * 0.5F;
            // After healing, the harmful effects are collected into a list before removal, so that
            // removing them does not disturb the stream over the live effect collection.
            target.m_5634_(healAmount);
            // Remove all harmful effects
            target.m_21220_().stream().filter(effect -> effect.m_19544_().m_19483_() == MobEffectCategory.HARMFUL).toList().forEach(effect -> target.m_21195_(effect.m_19544_()));
        }
        // The cooldown is set only after a target was handled, on both the damage branch and the
        // heal branch.
        instance.setCoolDown(10);
        // Mastery comes only from a purify that reached a target
        addMasteryPoint(instance, caster);
    }

    private void PureBody(ManasSkillInstance instance, LivingEntity entity) {
        // Same m_5776_ guard as in Purify. Every press that passes it ends with the cooldown set
        // below.
        if (entity.f_19853_.m_5776_()) return;
            // Remove all harmful effects
            entity.m_21220_().stream().filter(effect -> effect.m_19544_().m_19483_() == MobEffectCategory.HARMFUL).toList().forEach(effect -> entity.m_21195_(effect.m_19544_()));
            
            // Double the duration of all vanilla beneficial effects up to 5 minutes (6000 ticks)
            entity.m_21220_().stream()
            .filter(effect -> effect.m_19544_().m_19483_() == MobEffectCategory.BENEFICIAL)
            .filter(effect -> {
                // Keeps only effects whose registry key is in the minecraft namespace, and drops
                // any effect with a null key.
                ResourceLocation effectId = ForgeRegistries.MOB_EFFECTS.getKey(effect.m_19544_());
                return effectId != null && effectId.m_135827_().equals("minecraft");
            })
            .forEach(effect -> {
                // Doubles the remaining duration, capped at 6000. 2400 becomes 4800, 4000 becomes
                // 6000, and a duration already above 6000 is cut down to 6000.
                int newDuration = Math.min(effect.m_19557_() * 2, 6000);
                // The new instance copies the effect type and the four other values from the old
                // one, so only the duration changes.
                MobEffectInstance newEffect = new MobEffectInstance(effect.m_19544_(), newDuration, effect.m_19564_(), effect.m_19571_(), effect.m_19572_(), effect.m_19575_());
                entity.m_7292_(newEffect);
            });
            // Heal the caster to full and grant short boosts
            float maxHealth = entity.m_21233_();
            // The short effects are added after the cleanup and extension passes, so neither pass
            // touches them.
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 60, 10));
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 60, 10));
            entity.m_7292_(new MobEffectInstance(TensuraMobEffects.PRESENCE_SENSE.get(), 20, 5, false, false, false)); // Presence Sense 6
            // Heals by the full maximum health, which was read before the effects were added.
            entity.m_5634_(maxHealth);
        instance.setCoolDown(10);
    }

    private boolean isUndeadOrMajin(LivingEntity entity) {
        // The check short-circuits, so isMajin is consulted only when m_6336_ does not match
        // MobType.f_21641_.
        return entity.m_6336_() == MobType.f_21641_ || isMajin(entity);
    }

    private boolean isMajin(LivingEntity entity) {
        return TensuraEPCapability.isMajin(entity);
    }
}
