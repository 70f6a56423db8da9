/*
 * Defines a held extra skill that, while held, spends magicules each second to deal spiritual
 * damage equal to 1% of the caster's spiritual health to the caster and to living entities around
 * it, stacks Insanity on those others, scatters particles and plays a chant sound.
 * meetEPRequirement decides who can learn it from the pathed-skills gamerule, Void Whisper
 * mastery, soul points and EP. onHeld times each effect by heldTicks modulo 20, 40, 100 and 400,
 * and onRelease grants mastery and sets the cooldown.
 */
package com.github.ZenneZa.TensuraEldritch.ability.skill.extra;

import com.github.ZenneZa.TensuraEldritch.registry.skill.ExtraSkills;
import com.github.ZenneZa.TensuraEldritch.registry.sounds.Sounds;
import com.github.ZenneZa.TensuraEldritch.world.EldritchGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class HorrificIncantation extends Skill {
    private final double epUnlockCost = 20000.0;
    private final double learnCost = 1100;
    private final double skillCastCost = 1000;

    public HorrificIncantation() {
        super(SkillType.EXTRA);
    }

    @Override
    public boolean meetEPRequirement(Player entity, double curEP) {
        // Non-server players fall through to the false at the end.
        if (entity instanceof ServerPlayer player) {
            // With the pathed-skills gamerule on, a player must be both majin and chaos; lacking
            // either one returns false.
            if (entity.m_9236_().m_46469_().m_46207_(EldritchGamerules.PATHED_SKILLS)
                    && (!TensuraEPCapability.isMajin(entity) || !TensuraEPCapability.isChaos(entity))) {
                return false;
            }
            if (!SkillUtils.isSkillMastered(entity, ExtraSkills.VOID_WHISPER.get())) {
                return false;
            }

            // Single-element arrays let the lambda below write its results back; if the player
            // capability is absent the defaults stay, soul points 1 and EP 0, so the check fails.
            final int[] soulPoints = {1};
            final double[] playerEP = {0.0};

            TensuraPlayerCapability.getFrom(player)
                .ifPresent((capability) -> {
                    soulPoints[0] = capability.getSoulPoints();
                    playerEP[0] = TensuraEPCapability.getEP(player);
                });
            // Both the curEP argument and the EP read from the capability must reach 20000, and
            // soul points must reach 5000000, e.g. 20000 EP with 4999999 soul points fails.
            return curEP >= epUnlockCost
                && soulPoints[0] >= 5000000
                && playerEP[0] >= epUnlockCost;
        }
        return false;
    }

    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuraeldritch", "textures/skill/extra/horrific_incantation.png");
    }

    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        // Magicule consumption every second (every 20 ticks)
        if ((heldTicks % 20 == 0) && SkillHelper.outOfMagicule(entity, skillCastCost)) {
            // Ends the hold when the caster cannot pay 1000 magicules; this runs on the damage
            // ticks before any damage is dealt.
            return false;
        }

        // Calculate and apply spiritual damage every second
        if (heldTicks % 20 == 0) {
            // Calculate 1% of user's spiritual health
            double userSHP = TensuraEPCapability.getSpiritualHealth(entity);
            // Computed before the caster hurts itself, so the caster and each target take the same
            // amount, e.g. 3000 spiritual health gives 30 each; the caster's own loss lowers the
            // next second's amount.
            float damage = (float) (userSHP * 0.01F);

            // Apply to user
            DamageSourceHelper.directSpiritualHurt(entity, entity, damage);

            // Apply to nearby entities and insanity
            List<LivingEntity> nearbyEntities = entity.m_9236_().m_45976_(
                    LivingEntity.class,
                    entity.m_20191_().m_82400_(10.0)
            );

            for (LivingEntity target : nearbyEntities) {
                // Skips the caster, already hurt above, and any entity failing the alive check.
                if (!target.m_7306_(entity) && target.m_6084_()) {
                    // Damage to others is credited to the caster as its source.
                    DamageSourceHelper.directSpiritualHurt(target, entity, damage);

                    // Apply Insanity effect every 5 seconds (100 ticks)
                    if (heldTicks % 100 == 0) {
                        MobEffectInstance insanity = target.m_21124_(TensuraMobEffects.INSANITY.get());
                        // The amplifier climbs by one on each application while the 600-tick
                        // duration resets: 0 on a clean target, 1 after the next 100 ticks, 2
                        // after the one after.
                        int insanityLevel = insanity != null ? insanity.m_19564_() + 1 : 0;
                        target.m_7292_(new MobEffectInstance(TensuraMobEffects.INSANITY.get(), 600, insanityLevel));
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
                serverLevel.m_8767_(ParticleTypes.f_123809_,
                        entity.m_20185_() + offsetX, entity.m_20186_() + offsetY, entity.m_20189_() + offsetZ,
                        1, 0, 0, 0, 0);
            }
        }

        // Sound effect every 20 seconds (400 ticks)
        if (heldTicks % 400 == 0) {
            // The player argument is null, so no player is left out of hearing it; the sound plays
            // at the caster's position.
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    Sounds.HORRIFIC_CHANT.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
        }

        return true;
    }

    @Override
    public void onRelease(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        // Mastery and a cooldown of 10 are applied on every release, whatever the hold length.
        addMasteryPoint(instance, entity);
        instance.setCoolDown(10);
    }
}
