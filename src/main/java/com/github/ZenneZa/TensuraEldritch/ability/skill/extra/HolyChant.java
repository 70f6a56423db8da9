/*
 * Defines a held extra skill that, while held, spends magicules each second to restore spiritual
 * health to the caster and to living entities around it, stacks Regeneration on those others, and
 * scatters particles. meetEPRequirement decides who can learn it from the pathed-skills gamerule,
 * Void Whisper mastery, the player's standing, EP and a holy-essence item statistic. onHeld runs
 * once per held tick and times each effect by heldTicks modulo 20, 40 or 100, and onRelease grants
 * mastery and sets the cooldown.
 */
package com.github.ZenneZa.TensuraEldritch.ability.skill.extra;

import com.github.ZenneZa.TensuraEldritch.registry.items.EldritchMobDropItems;
import com.github.ZenneZa.TensuraEldritch.registry.skill.ExtraSkills;
import com.github.ZenneZa.TensuraEldritch.world.EldritchGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class HolyChant extends Skill {
    /**
     * Minimum EP that meetEPRequirement demands, compared with the curEP argument.
     */
    private final double epUnlockCost = 15000.0;
    private final double learnCost = 800;
    private final double skillCastCost = 800;

    public HolyChant() {
        super(SkillType.EXTRA);
    }

    @Override
    public boolean meetEPRequirement(Player entity, double curEP) {
        // With the pathed-skills gamerule on, only players that are chaos and not majin can
        // continue; a majin or non-chaos player is refused before any other check.
        if (entity.m_9236_().m_46469_().m_46207_(EldritchGamerules.PATHED_SKILLS)
                && (TensuraEPCapability.isMajin(entity) || !TensuraEPCapability.isChaos(entity))) {
            return false;
        }
        // Only server players can qualify; any other Player gets false.
        if (entity instanceof ServerPlayer player) {
            if (!SkillUtils.isSkillMastered(entity, ExtraSkills.VOID_WHISPER.get())) {
                return false;
            }
            if (TensuraEPCapability.isMajin(entity)) {
                return false;
            }
            // Reads the player's statistic for the holy essence item from the stat counter; it
            // must reach 2 and curEP must reach 15000, so 14999 EP fails even when the count is
            // met.
            int holyEssenceConsumed = player.m_8951_().m_13015_(Stats.f_12982_.m_12902_(EldritchMobDropItems.HOLY_ESSENCE.get()));
            return curEP >= epUnlockCost && holyEssenceConsumed >= 2;
        }
        return false;
    }

    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuraeldritch", "textures/skill/extra/holy_chant.png");
    }

    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        // Magicule consumption every second (every 20 ticks)
        if ((heldTicks % 20 == 0) && SkillHelper.outOfMagicule(entity, skillCastCost)) {
            // Returning false when the caster cannot pay the 800 magicules ends the hold, and the
            // check runs on the same ticks as the healing, so no heal happens on a tick that fails
            // it.
            return false;
        }

        // Calculate and apply spiritual healing every second
        if (heldTicks % 20 == 0) {
            // Calculate 1% of user's spiritual health
            double userSHP = TensuraEPCapability.getSpiritualHealth(entity);
            // Taken from the caster's spiritual health before the caster's own heal, and each
            // target gets this same flat amount, e.g. 5000 spiritual health gives 50 per second to
            // everyone affected.
            float healingAmount = (float) (userSHP * 0.01F);

            // Apply to user
            TensuraEPCapability.healSpiritualHealth(entity, healingAmount);

            // Apply to nearby entities and regeneration
            List<LivingEntity> nearbyEntities = entity.m_9236_().m_45976_(
                    LivingEntity.class,
                    entity.m_20191_().m_82400_(10.0)
            );

            for (LivingEntity target : nearbyEntities) {
                // The caster is skipped because it was already healed above, and only entities
                // passing the alive check are affected.
                if (!target.m_7306_(entity) && target.m_6084_()) {
                    // Heal spiritual health
                    TensuraEPCapability.healSpiritualHealth(target, healingAmount);

                    // Apply regeneration every 5 seconds (100 ticks)
                    if (heldTicks % 100 == 0) {
                        MobEffectInstance regeneration = target.m_21124_(MobEffects.f_19605_);
                        // Each application sets the amplifier one above what the target already
                        // has and resets the duration to 600 ticks: a clean target gets 0, then 1
                        // after the next 100 ticks, and so on for as long as the hold lasts.
                        int regenLevel = regeneration != null ? regeneration.m_19564_() + 1 : 0;
                        target.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 600, regenLevel));
                    }
                }
            }
        }

        // Particle effects (every 2 seconds)
        if (heldTicks % 40 == 0 && entity.m_9236_() instanceof ServerLevel serverLevel) {
            for (int i = 0; i < 10; i++) {
                // Each random draw lies in [0, 1), so particles land up to 2.5 blocks away on
                // either side horizontally and from 0 to 2 blocks above the caster's position.
                double offsetX = (entity.m_217043_().m_188500_() - 0.5) * 5;
                double offsetY = entity.m_217043_().m_188500_() * 2;
                double offsetZ = (entity.m_217043_().m_188500_() - 0.5) * 5;
                // One particle per call with zero spread and speed puts each one exactly at its
                // computed point, and particles are only sent when the level is a server level.
                serverLevel.m_8767_(ParticleTypes.f_123748_,
                        entity.m_20185_() + offsetX, entity.m_20186_() + offsetY, entity.m_20189_() + offsetZ,
                        1, 0, 0, 0, 0);
            }
        }

        // Returning true keeps the hold going; only the magicule check above ends it early.
        return true;
    }

    @Override
    public void onRelease(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        // Mastery and a cooldown of 10 are applied on every release, whatever the hold length.
        addMasteryPoint(instance, entity);
        instance.setCoolDown(10);
    }
}
