/*
 * A unique skill with three press-cast modes, chosen by cycling with nextMode: Warp teleports the
 * caster along its look direction, Null Sphere queues timed damage pulses in a fixed box around
 * the cast point, and Super Nova is a two-press cast. The magicule check runs first on every
 * press, and a sneaking player's press only un-primes Super Nova and casts nothing. Super Nova's
 * first press sets the waitingForSecondPress tag flag, and the next non-sneaking press in that
 * mode reads it to blow up an area scaled by the caster's current health and then kill the caster.
 * Each completed cast sets a mode-specific cooldown and adds a mastery point.
 */
package com.github.ZenneZa.TensuraEldritch.ability.skill.unique;

import com.github.ZenneZa.TensuraEldritch.TensuraEldritchAddon;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.effect.template.MobEffectHelper;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.phys.AABB;

/**
 * Holds the Super Nova priming state in the tag of each holder's skill instance, so every holder
 * primes and detonates on its own.
 */
public class SpatialAnomaly extends Skill {
    boolean isActivated = false;
    long lastPressTime = 0;
    long cooldownDuration = 1000;
    private final double learnCost = 4.0;

    @Override
    public double getObtainingEpCost() {
        // Fixed EP cost to obtain the skill, independent of the current mode.
        return 50000.0;
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuraeldritch","textures/skill/unique/void_breaker.png");
    }

    public SpatialAnomaly() {
        super(SkillType.UNIQUE);
    }

    private final int numModes = 3;

    @Override
    public int modes() {
        return numModes;
    }

    /**
     * Cycles through modes 1 to numModes with wraparound: forward from 3 returns 1, and reverse
     * from 1 returns 3.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        int currentMode = instance.getMode();
        if (reverse) {
            return currentMode == 1 ? numModes : currentMode - 1;
        }
        return currentMode == numModes ? 1 : currentMode + 1;
    }

    @Override
    public Component getModeName(int curMode) {
        return switch (curMode) {
            case 1 -> Component.m_237115_("tensuraeldritch.skill.mode.spatial_anomaly.warp");
            case 2 -> Component.m_237115_("tensuraeldritch.skill.mode.spatial_anomaly.null_sphere");
            case 3 -> Component.m_237115_("tensuraeldritch.skill.mode.spatial_anomaly.super_nova");
            // Any mode outside 1 to 3 gets an empty name.
            default -> Component.m_237119_();
        };
    }

    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // Cost is picked by the current mode, and any other mode costs 0.
        return switch (instance.getMode()) {
            case 1 -> 500;
            case 2 -> 2000;
            case 3 -> 5000;
            default -> 0;
        };
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (SkillHelper.outOfMagicule(entity, instance)) {
            return; // Cancel execution if out of magicule
        }

        // Sneaking is checked only after the magicule check, so a sneaking press still goes
        // through that check, and in Warp or Null Sphere mode it does nothing else.
        if (entity instanceof Player player && player.m_6047_()) {
            // If the player is sneaking and waiting for a second press in Super Nova mode,
            // cancel the priming.
            if (instance.getOrCreateTag().m_128471_("waitingForSecondPress") && instance.getMode() == 3) {
                instance.getOrCreateTag().m_128379_("waitingForSecondPress", false);
                entity.m_213846_(Component.m_237113_("Super Nova has been unprimed")
                        .m_130938_(style -> style.m_178520_(0xCEF1).m_131136_(true)));
            }
            // Do not execute any other cast logic when sneaking.
            return;
        }

        switch (instance.getMode()) {
            case 1: // Warp
            {
                // A teleport block ends the cast here, with a red action-bar message for players,
                // and sets no cooldown and gives no mastery point.
                if (MobEffectHelper.noTeleportation(entity)) {
                    if (entity instanceof Player player) {
                        player.m_5661_(Component.m_237115_("tensura.skill.spatial_blockade").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                    }
                    break;
                }
                // Mastery doubles the jump length from 25 to 50 blocks.
                double distance = instance.isMastered(entity) ? 50 : 25;
                double lookX = entity.m_20154_().f_82479_;
                double lookY = entity.m_20154_().f_82480_;
                double lookZ = entity.m_20154_().f_82481_;
                // Dividing by the length turns the look vector into a unit vector, so the jump
                // covers exactly `distance` blocks in the look direction.
                double magnitude = Math.sqrt(lookX * lookX + lookY * lookY + lookZ * lookZ);
                double normalizedLookX = lookX / magnitude;
                double normalizedLookY = lookY / magnitude;
                double normalizedLookZ = lookZ / magnitude;
                double targetX = entity.m_20185_() + normalizedLookX * distance;
                double targetY = entity.m_20186_() + normalizedLookY * distance;
                double targetZ = entity.m_20189_() + normalizedLookZ * distance;
                targetY += 0.1; // bit above ground
                // For example, looking level from y=64 puts the target at y=64.1. If that block or
                // the one above is not empty, the target climbs one block per check, reaching at
                // most y=74.1 after 10 checks.
                int maxChecks = 10; // Prevent infinite loop
                for (int i = 0; i < maxChecks && !(entity.f_19853_.m_46859_(new BlockPos(targetX, targetY, targetZ))
                        && entity.f_19853_.m_46859_(new BlockPos(targetX, targetY + 1, targetZ))); i++){
                    targetY += 1;
                }

                // The sound plays at the departure point because it runs before the move.
                entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                        SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 1.0f);
                // The teleport happens even when all 10 checks found no clear two-block space.
                entity.m_6021_(targetX, targetY, targetZ);
                if (instance.isMastered(entity)) {
                    instance.setCoolDown(5);
                } else {
                    instance.setCoolDown(10);
                }
                this.addMasteryPoint(instance, entity);
                break;
            }
            case 2: // Null Sphere
            {
                // Damage pulses are scheduled only on the server, while the cooldown and mastery
                // point below run on both sides.
                if (!entity.f_19853_.f_46443_ && entity.f_19853_ instanceof ServerLevel serverLevel) {
                    double centerX = entity.m_20185_();
                    double centerY = entity.m_20186_();
                    double centerZ = entity.m_20189_();
                    double radius = 10.0; // 10 block radius
                    // The field stays where it was cast, even if the caster moves away
                    AABB field = entity.m_20191_().m_82400_(radius);

                    double damage = instance.isMastered(entity) ? 100 : 50;
                    // Worked tiers: with the instance mastered (base 100), having Spatial
                    // Manipulation mastered but not Spatial Domination gives 400 per pulse, and
                    // having both mastered gives 200. Without Spatial Manipulation mastered, the
                    // base 50 or 100 stands.
                    if (!SkillUtils.isSkillMastered(entity, ExtraSkills.SPATIAL_MANIPULATION.get())) {
                        damage = instance.isMastered(entity) ? 100 : 50;
                    }else if (!SkillUtils.isSkillMastered(entity, ExtraSkills.SPATIAL_DOMINATION.get())) {
                        damage = damage * 4;
                    } else {
                        damage = damage * 2;
                    }
                    double damagePerSecond = damage;
                    // Schedule damage and effects every 20 ticks
                    int durationTicks = 2000; // 20 * 100
                    // Offsets 0, 20, …, 2000 give 101 pulses, and the first runs at offset 0. Each
                    // pulse reuses the same field box and caster reference.
                    for (int tick = 0; tick <= durationTicks; tick += 20) {
                        // Each task runs once its offset in server ticks has passed; all tasks are
                        // queued up front, so nothing stops them once cast.
                        TensuraEldritchAddon.runLater(tick,
                                () -> {
                                    // Damage all entities in radius
                                    serverLevel.m_6249_(entity,
                                                    field,
                                                    target -> target instanceof LivingEntity && target != entity)
                                            .forEach(target -> {
                                                // The filter already keeps only living entities, so
                                                // this cast cannot fail. Each hit is attributed to
                                                // the caster as spatial elemental damage.
                                                if (target instanceof LivingEntity living) {
                                                    living.m_6469_(
                                                            TensuraDamageSources.elementalAttack("tensura.spatial_damage", entity, true),
                                                            (float)damagePerSecond
                                                    );
                                                }
                                            });

                                    // Particles and sound stay at the original cast center,
                                    // matching the fixed field.
                                    serverLevel.m_8767_(ParticleTypes.f_123760_,
                                            centerX, centerY, centerZ, 50,
                                            3.0, 3.0, 3.0, 0.1);

                                    // Play a sound with each pulse
                                    serverLevel.m_6263_(null, centerX, centerY, centerZ,
                                            SoundEvents.f_11894_, SoundSource.PLAYERS, 1.0f, 1.0f);
                                }
                        );
                    }
                }
                if (instance.isMastered(entity)) {
                    instance.setCoolDown(10);
                } else {
                    instance.setCoolDown(15);
                }
                this.addMasteryPoint(instance, entity);
                break;
            }
            case 3: // Super Nova
            {
                // A second press finds the flag set by the first press and detonates.
                if (instance.getOrCreateTag().m_128471_("waitingForSecondPress")) {
                    double currentHealth = entity.m_21223_();
                    double expoMulti = instance.isMastered(entity) ? 1.5 : 1;

                    // Worked power: at 10 health unmastered, ln(11)≈2.40, times 33.33 gives ≈79.9,
                    // for a power of ≈179.9. At 20 health, 100+101.5 is capped to 200.
                    double explosionGrowth = Math.log1p(currentHealth);

                    // Calculate explosion power from current health, capped at 200
                    float explosionPower = (float)Math.min(
                            100.0 + explosionGrowth * (33.33 * expoMulti),
                            200
                    );
                    float finalBoom = explosionPower;
                    if (finalBoom >= 6000) {
                        finalBoom = 6000;
                    }
                    // One damage source is built for every target of this blast.
                    DamageSource spaceAttack = TensuraDamageSources.elementalAttack("tensura.space_attack", entity, true);

                    if (!entity.f_19853_.f_46443_ && entity.f_19853_ instanceof ServerLevel serverLevel) {
                        double explosionX = entity.m_20185_();
                        double explosionY = entity.m_20186_();
                        double explosionZ = entity.m_20189_();
                        // The explosion power doubles as the reach of the distance-based damage
                        // pass below.
                        double radius = finalBoom;

                        // Explosion without fire
                        serverLevel.m_46511_(
                                entity,
                                explosionX, explosionY, explosionZ,
                                (float) radius,
                                Explosion.BlockInteraction.DESTROY
                        );

                        final float maxDamage = finalBoom;
                        // The caster is excluded from the entity search. The search box is a cube,
                        // so the distance check below drops targets in its corners.
                        serverLevel.m_6249_(
                                entity,
                                entity.m_20191_().m_82400_(radius),
                                target -> target instanceof LivingEntity
                        ).forEach(target -> {
                            double distanceToEntity = Math.sqrt(target.m_20275_(explosionX, explosionY, explosionZ));
                            if (distanceToEntity <= radius) {
                                // Damage falls off linearly with distance: at radius 200 and full
                                // damage 200, a target 50 blocks away takes (1-0.25)*200 = 150.
                                final float damage = (float) ((1 - (distanceToEntity / radius)) * maxDamage);
                                ((LivingEntity) target).m_6469_(spaceAttack, damage);
                            }
                        });
                    }

                    // Detonating kills the caster after the blast, and the cooldown and mastery
                    // point still follow.
                    entity.m_6074_();
                    if (instance.isMastered(entity)) {
                        instance.setCoolDown(1000);
                    } else {
                        instance.setCoolDown(2000);
                    }
                    this.addMasteryPoint(instance, entity);
                    // Clearing the flag makes the next press in this mode prime again.
                    instance.getOrCreateTag().m_128379_("waitingForSecondPress", false);
                } else {
                    // The first press only primes the skill, with a chat message and sound, and
                    // sets no cooldown, so a second press can follow right away.
                    instance.getOrCreateTag().m_128379_("waitingForSecondPress", true);
                    entity.m_213846_(Component.m_237113_("Super Nova Primed")
                            .m_130938_(style -> style.m_178520_(0xCEF1).m_131136_(true)));
                    entity.f_19853_.m_6263_(null,
                            entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                            SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0f, 1.0f);
                }
            }

        }
    }
}
