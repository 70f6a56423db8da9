/*
 * Defines an extra skill that a server player holds on a target found by
 * SkillHelper.getTargetingEntity at range 10. It pays soul points on the first held tick and,
 * after 140 held ticks, applies three effects and spiritual damage to the target.
 * meetEPRequirement gates learning on a gamerule-dependent race check, mastery of
 * HORRIFIC_INCANTATION, true demon lord status, and soul and EP thresholds. onHeld runs each held
 * tick: it reports progress, keeps the hold going with true, and ends it with false on success, on
 * a lost target or when souls are short.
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

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class AstralGrasp extends Skill {
    public AstralGrasp() {
        super(SkillType.EXTRA);
    }

    /**
     * Soul points spent per cast; onHeld compares the int soul count to this double and subtracts
     * it cast to int, so 300000 exactly.
     */
    private final double skillCastCost = 300000d;
    /**
     * Held ticks needed before the skill takes effect; divided by 20 it gives the 7 shown as the
     * target count in the progress message.
     */
    private final int tollDuration = 140;

    @Override
    public boolean meetEPRequirement(Player entity, double curEP) {
        if (entity instanceof ServerPlayer player) {
            // When the PATHED_SKILLS check holds, failing either isMajin or isChaos makes the OR
            // true, so only a player who is both passes; when it does not hold, race is not
            // checked.
            if (entity.m_9236_().m_46469_().m_46207_(EldritchGamerules.PATHED_SKILLS) &&
                    (!TensuraEPCapability.isMajin(entity) || !TensuraEPCapability.isChaos(entity))) {
                return false;
            }
            if (!SkillUtils.isSkillMastered(entity, ExtraSkills.HORRIFIC_INCANTATION.get())) {
                return false;
            }
            if(!TensuraPlayerCapability.isTrueDemonLord(entity)){
                return false;
            }
            // Arrays let the lambda set these values; if the capability is absent, soulPoints
            // stays 1 and playerEP stays 0, so the return below is false.
            int[] soulPoints = {1};
            double[] playerEP = {0};

            TensuraPlayerCapability.getFrom(player).ifPresent((cap) -> {
                soulPoints[0] = cap.getSoulPoints();
                playerEP[0] = TensuraEPCapability.getEP(player);
            });

            double epUnlockCost = 10000.0;
            // All three thresholds must hold: curEP 12000, 10,000,000 souls and EP 12000 pass,
            // while 9,999,999 souls fail.
            return curEP >= epUnlockCost &&
                    soulPoints[0] >= 10000000 &&
                    playerEP[0] >= epUnlockCost;
        }
        // Any entity other than a ServerPlayer never meets the requirement.
        return false;
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuraeldritch", "textures/skill/extra/astral_grasp.png");
    }

    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        if (entity instanceof ServerPlayer player) {
            // Determine the target
            LivingEntity target = SkillHelper.getTargetingEntity(player, 10, false);
            boolean validTarget = target != null && target.m_6084_() && player.m_142582_(target);

            // Only run the first time the skill is called, and only with a valid target, so no
            // souls are taken for a cast that cancels.
            if (heldTicks == 1 && validTarget) {
                // Read and write use separate capability lookups; a missing capability leaves 0
                // here, which is below the cost, so the cast stops with the message.
                int[] soulPoints = {0};
                TensuraPlayerCapability.getFrom(player).ifPresent((cap) -> {
                    soulPoints[0] = cap.getSoulPoints();
                });
                if (soulPoints[0] < skillCastCost) {
                    player.m_5661_(Component.m_237113_("Not enough souls!"), true);
                    return false;
                }
                TensuraPlayerCapability.getFrom(player).ifPresent((cap) -> {
                    // Subtracts the cost, so 450000 souls become 150000; the sound plays only
                    // after payment.
                    cap.setSoulPoints(soulPoints[0] - (int) skillCastCost);
                });
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), Sounds.ASTRAL_GRASP.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
            }

            // Check if the target is valid
            if (validTarget) {
                // Calculate seconds elapsed
                int secondsElapsed = heldTicks / 20; // Assuming 20 ticks per second

                // Show elapsed time every second until skill activation
                if (secondsElapsed <= tollDuration / 20) {
                    // Integer division means heldTicks 0 to 19 show 0/7, 139 shows 6/7, and 140
                    // shows 7/7 in the same tick as the success message below.
                    player.m_5661_(Component.m_237113_(String.format("%d/%d seconds", secondsElapsed, tollDuration / 20)), true);
                }

                // After holding for the required duration, the skill activates
                if (heldTicks >= tollDuration) {
                    // Apply effects
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 600, 50)); // 30 seconds
                    // The three effects last 600, 600 and 60 ticks, with amplifiers 50, 10 and 0.
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 600, 10)); // 30 seconds
                    target.m_7292_(new MobEffectInstance(TensuraMobEffects.INFINITE_IMPRISONMENT.get(), 60, 0));


                    // Damage is three quarters of the target's spiritual health read at
                    // activation, so 400 gives 300.
                    double targetSHP = TensuraEPCapability.getSpiritualHealth(target);
                    double damage = targetSHP * 0.75;


                    DamageSourceHelper.directSpiritualHurt(target, entity, (float) damage);

                    player.m_5661_(Component.m_237113_("Astral Grasp succeeded!"), true);

                    // Add mastery points
                    this.addMasteryPoint(instance, entity);

                    // Mastery points are added only on this success path.
                    return false; // End the skill activation
                } else {
                    // Continue holding the skill
                    return true;
                }
            } else {
                // If the target is lost, cancel the skill
                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), Sounds.ASTRAL_GRASP.get(), SoundSource.PLAYERS, 0.0F, 1.0F);
                // The sound plays at the caster with volume 0. A hold whose first tick already
                // paid the cost also ends here.
                player.m_5661_(Component.m_237113_("Line of sight lost! Skill canceled."), true);
                return false;
            }
        } else {
            // Non-server entities get no effect and end the hold at once.
            return false;
        }
    }

}
