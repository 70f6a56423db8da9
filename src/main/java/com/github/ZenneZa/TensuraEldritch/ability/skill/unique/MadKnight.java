/*
 * Implements a three-mode unique skill with a passive low-health trigger and effect immunity, and
 * keeps all of its state in the skill instance's tag. onBeingDamaged sets a cooldown flag and
 * counter; onTick counts that counter down and clears the flag, and while the skill is toggled it
 * also keeps the toggle effect alive. onPressed runs only after a magicule check and then acts on
 * the mode: a dash-strike that teleports along a line, a delayed area strike that heals the
 * caster, or a buff scaled by the number of nearby entities. Mode 2 sets the InfinityImmune flag
 * that getImmuneEffects reads, and a scheduled server task clears it again.
 */
package com.github.ZenneZa.TensuraEldritch.ability.skill.unique;

import com.github.ZenneZa.TensuraEldritch.registry.effect.EldritchMobEffects;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.registry.blocks.TensuraBlocks;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.protocol.game.ClientboundAnimatePacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

public class MadKnight extends Skill {

    public MadKnight() {
        super(SkillType.UNIQUE);
    }

    @Override
    public @NotNull ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuraeldritch", "textures/skill/unique/knight.png");
    }
    //Modes
    private final int numModes = 3;


    /**
     * Built once when the class loads: five fixed effects come first, then every registered effect
     * that is not beneficial and not already among those five, so no effect appears twice.
     * getImmuneEffects returns this list whole.
     */
    public static final ImmutableList<MobEffect> SPACE_TIME;
    private static final long COOLDOWN_TIME = 24;
    /**
     * Length in ticks of the buff the passive applies; 200 ticks is ten seconds at the standard 20
     * ticks per second.
     */
    private static final int BUFF_DURATION = 200;
    /**
     * The passive fires at or below this fraction of max health. With 20 max health it fires at 6
     * or less and heals 20 × HEAL_PERCENT = 2.
     */
    private static final float HEALTH_THRESHOLD = 0.3F;
    private static final float HEAL_PERCENT = 0.1F;

    static {
        // Define a specific set of effects to include
        ImmutableList<MobEffect> baseEffects = ImmutableList.of(
                TensuraMobEffects.INFINITE_IMPRISONMENT.get(),    // Base immune effect
                TensuraMobEffects.BURDEN.get(),
                MobEffects.f_19597_,
                MobEffects.f_19613_,
                TensuraMobEffects.OPPRESSION.get()
        );

        // Add all other negative effects
        List<MobEffect> negativeEffects = new ArrayList<>();
        // The loop and the .get() calls above run when the class is first initialised, so only
        // effects already registered at that moment can enter the list.
        for (MobEffect effect : ForgeRegistries.MOB_EFFECTS) {
            if (isNegativeEffect(effect) && !baseEffects.contains(effect)) {
                negativeEffects.add(effect);
            }
        }

        // Combine the base effects with the negative effects
        SPACE_TIME = ImmutableList.<MobEffect>builder()
                .addAll(baseEffects)
                .addAll(negativeEffects)
                .build();
    }

    @Override
    public int modes() {
        return numModes;
    }

    @Override
    public Component getModeName(int curMode) {
        // Mode numbers run from 1 to 3; any other value yields an empty component.
        return switch (curMode) {
            case 1 -> Component.m_237115_("tensuraeldritch.skill.mad_knight.warth_strike");
            case 2 -> Component.m_237115_("tensuraeldritch.skill.mad_knight.final_stand");
            case 3 -> Component.m_237115_("tensuraeldritch.skill.mad_knight.breserker_endurance");
            default -> Component.m_237119_();
        };
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // Cycles 1→2→3→1 forward and 1→3→2→1 in reverse; a mode outside 1 to 3 is only shifted by
        // one.
        if (reverse) return instance.getMode() == 1 ? 3 : instance.getMode() - 1;
        else return instance.getMode() == 3 ? 1 : instance.getMode() + 1;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // Base magicule cost per mode. Mode 3 multiplies this by the number of nearby entities
        // before a second check, and modes outside 1 to 3 cost nothing.
        return switch (instance.getMode()) {
            case 1 -> 100;
            case 2 -> 1000;
            case 3 -> 500;
            default -> 0;
        };
    }

    @Override
    public double auraCost(LivingEntity entity, ManasSkillInstance instance) {
        // The same for every mode, but in onPressed only the dash mode checks aura.
        return 1000;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        // A 120-tick effect with no particles and no icon. onTick reapplies it while the skill is
        // toggled, so it does not run out.
        entity.m_7292_(new MobEffectInstance(EldritchMobEffects.KNIGHTS.get(), 120, 0, false, false, false));
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        // The effect is removed only at amplifier 0, so a stronger instance applied elsewhere
        // survives the toggle-off. The has-effect test first makes the requireNonNull read hold.
        if (entity.m_21023_(EldritchMobEffects.KNIGHTS.get())) {
            int level = Objects.requireNonNull(entity.m_21124_(EldritchMobEffects.KNIGHTS.get())).m_19564_();
            if (level == 0) {
                entity.m_21195_(EldritchMobEffects.KNIGHTS.get());
            }
        }
    }

    @Override
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        // Only players get the passive; other entities return at once. LivingAttackEvent is raised
        // before the damage lands, so the health test sees the health from before this hit.
        if (!(event.getEntity() instanceof Player player)) return;

        CompoundTag tag = instance.getOrCreateTag();
        // Check if the player's health is below the threshold and passive is not on cooldown
        if (!tag.m_128471_("MadKnightPassiveCoolDownBool") && player.m_21223_() <= player.m_21233_() * HEALTH_THRESHOLD) {
            // Heal the player for a percentage of max health
            float healamount = player.m_21233_() * HEAL_PERCENT;
            player.m_5634_(healamount);

            // Apply the temporary buff effect
            player.m_7292_(new MobEffectInstance(EldritchMobEffects.KNIGHTSS.get(), BUFF_DURATION, 0, false, false, false));

            // Send a message indicating the passive has been activated
            if (player instanceof ServerPlayer serverPlayer) serverPlayer.m_213846_(Component.m_237113_("Your will to survive has empowered you!"));

            // Set the passive skill to cooldown
            tag.m_128379_("MadKnightPassiveCoolDownBool", true);
            // Takes 24 onTick calls to clear; until then the flag, which is what the check above
            // reads, blocks the passive from firing again.
            tag.m_128405_("MadKnightPassiveCoolDown", 24);
        }
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity living) {
        CompoundTag tag = instance.getOrCreateTag();

        // Get the current world tick count
        long currentTick = living.m_20193_().m_46467_();

        // Retrieve the last tick when the skill was updated
        long lastTick = tag.m_128454_("lastUpdateTick");

        // Calculate the elapsed ticks since the last update
        long ticksSinceLastUpdate = lastTick == 0 ? 0 : currentTick - lastTick;
        // Stores the current game time on every call. A stored 0 is read as never updated and
        // gives an elapsed count of 0.
        tag.m_128356_("lastUpdateTick", currentTick);

        if (instance.isToggled()) {
            int time = tag.m_128451_("activatedTimes");
            // Grants mastery on the first toggled call and then on every sixth (counter values 0,
            // 6, 12, ...), because the counter is read before it is incremented.
            if (time % 6 == 0) addMasteryPoint(instance, living);
            tag.m_128405_("activatedTimes", time + 1);

            // Keep the knight effect active while toggled
            living.m_7292_(new MobEffectInstance(EldritchMobEffects.KNIGHTS.get(), 120, 0, false, false, false));
        }

        // While the flag is set the counter drops by one per call; once it reaches zero the flag
        // clears and a player is told, so the message goes out once per cooldown. Example: the
        // passive sets 24, and the 24th call brings it to 0 and clears the flag.
        if (tag.m_128471_("MadKnightPassiveCoolDownBool")) {
            int cooldownTime = tag.m_128451_("MadKnightPassiveCoolDown");
            if (cooldownTime > 0) {
                tag.m_128405_("MadKnightPassiveCoolDown", cooldownTime - 1);
            }

            // If cooldown is complete, reset the cooldown flag
            if (tag.m_128451_("MadKnightPassiveCoolDown") <= 0) {
                tag.m_128379_("MadKnightPassiveCoolDownBool", false);
                if (living instanceof ServerPlayer serverPlayer) serverPlayer.m_213846_(Component.m_237113_("Your will to survive has returned to full power!"));

            }
        }
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Every mode first needs enough magicule for its base cost; mode 3 checks again with a
        // scaled cost.
        if (!SkillHelper.outOfMagicule(entity, instance)) {

            CompoundTag tag = instance.getOrCreateTag();

            switch (instance.getMode()){
                case 1 -> {
                    // Only the dash also needs aura. Mastery is granted before the target is
                    // checked, so dashes blocked by a barrier or the border still earn it.
                    if (!SkillHelper.outOfAura(entity, instance)) {
                        addMasteryPoint(instance, entity);
                        Level level = entity.m_9236_();
                        // Reach of the look ray: 15 blocks, or 20 once mastered.
                        int range = instance.isMastered(entity) ? 20 : 15;
                        BlockHitResult result = SkillHelper.getPlayerPOVHitResult(level, entity, ClipContext.Fluid.NONE, range);
                        // Starts from the block next to the struck face, on the side the caster
                        // was looking from.
                        BlockPos resultPos = result.m_82425_().m_121945_(result.m_82434_());
                        Vec3 vec3;
                        vec3 = SkillHelper.getFloorPos(resultPos);
                        // When the block there fails the material check, the landing point moves
                        // up one block.
                        if (!level.m_8055_(resultPos).m_60767_().m_76336_()) {
                            vec3 = SkillHelper.getFloorPos(resultPos.m_7494_());
                        }

                        // Hitting a labyrinth barrier only plays a sound: no teleport, no damage
                        // and no cooldown.
                        if (level.m_8055_(resultPos).m_60713_(TensuraBlocks.LABYRINTH_BARRIER_BLOCK.get())) {
                            level.m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        } else if (!entity.m_9236_().m_6857_().m_61937_(new BlockPos(vec3.m_7096_(), vec3.m_7098_(), vec3.m_7094_()))) {
                            // Outside the world border the dash is cancelled with a red message,
                            // shown only to players; no cooldown is set.
                            if (entity instanceof Player) {
                                ((Player)entity).m_5661_(Component.m_237115_("tensura.skill.teleport.out_border").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                            }
                        } else {
                            // The path starts at the caster's mid-height and ends at the landing
                            // point.
                            Vec3 source = entity.m_20182_().m_82520_(0.0D, (double)(entity.m_20206_() / 2.0F), 0.0D);
                            Vec3 offSetToTarget = vec3.m_82546_(source);

                            int hitCount = 0;

                            // Steps are whole blocks from 1 to floor(distance) − 1. A 10.7-block
                            // dash samples 9 points, and a dash under 2 blocks samples none, so it
                            // hits nothing.
                            for (int particleIndex = 1; particleIndex < Mth.m_14107_(offSetToTarget.m_82553_()); ++particleIndex) {
                                Vec3 particlePos = source.m_82549_(offSetToTarget.m_82541_().m_82490_(particleIndex));
                                ((ServerLevel) level).m_8767_(ParticleTypes.f_123796_, particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_, 1, 0.0D, 0.0D, 0.0D, 0.0D);
                                TensuraParticleHelper.addServerParticlesAroundPos(entity.m_217043_(), level, particlePos, ParticleTypes.f_123766_, 3.0D);
                                TensuraParticleHelper.addServerParticlesAroundPos(entity.m_217043_(), level, particlePos, ParticleTypes.f_123766_, 2.0D);

                                // Each sample searches a box around its block, grown by the
                                // caster's attack range with a minimum of 2. Boxes of neighbouring
                                // samples overlap, so one target can be found and struck at
                                // several samples.
                                AABB aabb = (new AABB(new BlockPos(particlePos))).m_82400_(Math.max(entity.m_21133_(ForgeMod.ATTACK_RANGE.get()), 2.0D));
                                // Leaves out the caster itself and anything it counts as allied.
                                List<LivingEntity> livingEntityList = level.m_6443_(LivingEntity.class, aabb, (potentialTarget) -> !potentialTarget.m_7306_(entity) && !potentialTarget.m_7307_(entity));

                                if (!livingEntityList.isEmpty()) {
                                    float bonus = 0.0F;
                                    float amount = (float)(entity.m_21133_(Attributes.f_22281_) * entity.m_21133_(ManasCoreAttributes.CRIT_MULTIPLIER.get()));
                                    ItemStack stack = entity.m_21205_();
                                    // Damage is dealt only when the main hand holds an item; with
                                    // an empty hand the caster passes through without hitting.
                                    if (!stack.m_41619_()) {
                                        float baseDamage = DamageSourceHelper.getMainWeaponDamage(entity, (Entity)null);
                                        // Three times the held weapon's damage, e.g. 7 becomes 21.
                                        float modifiedDamage = baseDamage * 3;
                                        for (LivingEntity target : livingEntityList) {
                                            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 4));
                                            // A player caster deals player-attack damage; any other
                                            // caster deals mob-attack damage.
                                            if (target.m_6469_(entity instanceof Player player ? DamageSource.m_19344_(player) : DamageSource.m_19370_(entity), modifiedDamage)) {
                                                // Counts successful hits over all samples, so
                                                // repeated hits on one target all count toward the
                                                // cooldown tiers below.
                                                ++hitCount;
                                                entity.m_9236_().m_6263_((Player)null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_12313_, entity.m_5720_(), 1.0F, 1.0F);
                                                if (level instanceof ServerLevel) {
                                                    ServerLevel serverLevel = (ServerLevel)level;
                                                    // Sends an animation packet for the caster to the
                                                    // players tracking it.
                                                    serverLevel.m_7726_().m_8394_(entity, new ClientboundAnimatePacket(entity, 4));
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // The teleport comes after the strikes, so targets are searched along
                            // the path while the caster is still at the start.
                            entity.m_183634_();
                            entity.m_19877_();
                            entity.m_20219_(vec3);
                            entity.f_19812_ = true;
                            entity.m_21011_(InteractionHand.MAIN_HAND, true);
                            level.m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
                            // Tiers: 6 or more hits give a cooldown of 0, 3 to 5 hits give 5, and
                            // fewer give 10.
                            if (hitCount >= 6) {
                                instance.setCoolDown(0);
                            } else if (hitCount >= 3) {
                                instance.setCoolDown(5);
                            } else {
                                instance.setCoolDown(10);
                            }
                        }
                    }
                }
                case 2 -> {
                    // Immune to the listed effects for 5 seconds, then strike everything nearby and heal from the damage dealt
                    tag.m_128379_("InfinityImmune", true);

                    // Schedule a task to run on the server after 5 seconds
                    CompletableFuture.delayedExecutor(5L, TimeUnit.SECONDS, entity.m_20193_().m_7654_()).execute(() -> {
                        // Runs on the server's executor five seconds later. The lambda holds the
                        // same instance tag, so clearing the flag here ends the immunity.
                        tag.m_128379_("InfinityImmune", false);

                        // Determine the range based on mastery
                        float radius = instance.isMastered(entity) ? 15.0F : 10.0F;

                        // Affect all entities within the determined radius
                        float totalDamage = 0;
                        Level level = entity.m_9236_();
                        // Unlike the dash, this filter drops only the caster and dead entities, so
                        // allies inside the radius are struck too.
                        List<LivingEntity> nearbyEntities = level.m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(radius),
                                livingEntity -> !livingEntity.m_7306_(entity) && livingEntity.m_6084_());
                        for (LivingEntity target : nearbyEntities) {
                            float baseDamage = DamageSourceHelper.getMainWeaponDamage(entity, (Entity) null);
                            // Five times the weapon damage, worked out again for each target.
                            float modifiedDamage = baseDamage * 5;
                            if (target.m_6469_(sourceWithMP(DamageSource.m_19370_(entity), entity, instance), modifiedDamage)) {
                                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 4));
                                // Adds the damage that was asked for, not what the target actually
                                // lost.
                                totalDamage += modifiedDamage;
                                entity.m_9236_().m_6263_((Player)null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_12313_, entity.m_5720_(), 1.0F, 1.0F);
                                if (level instanceof ServerLevel) {
                                    ServerLevel serverLevel = (ServerLevel)level;
                                    serverLevel.m_7726_().m_8394_(entity, new ClientboundAnimatePacket(entity, 4));
                                }
                            }
                        }
                        // If damage was dealt, heal the caster for double the total damage
                        if (totalDamage != 0) {
                            // Double the summed damage: three successful hits at 8 weapon damage
                            // give 3 × 40 = 120, which heals 240.
                            float healAmount = totalDamage * 2;
                            entity.m_5634_(healAmount);
                        }
                    });

                    if (entity instanceof ServerPlayer serverPlayer) {
                        serverPlayer.m_213846_(Component.m_237113_("You are now immune to certain effects for 5 seconds!"));
                    }
                    // Cooldown and mastery are applied at once, before the delayed strike runs,
                    // whatever it later hits.
                    instance.setCoolDown(60);
                    addMasteryPoint(instance, entity);
                }
                case 3 -> {
                    Level level = entity.m_9236_();

                    // Determine the range based on mastery
                    float radius = instance.isMastered(entity) ? 15.0F : 10.0F;

                    // Get nearby entities within the radius
                    List<LivingEntity> affectedEntities = level.m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(radius),
                            livingEntity -> !livingEntity.m_7306_(entity) && livingEntity.m_6084_());

                    // Limit the number of affected entities to a maximum of 5
                    int entityCount = Math.min(affectedEntities.size(), 5);
                    // With no one nearby there is no buff to scale, so nothing more happens
                    if (entityCount == 0) return;
                    // Example: 3 entities nearby cost 500 × 3 = 1500, while 8 nearby are capped at
                    // 5 and cost 2500.
                    double cost = magiculeCost(entity, instance) * entityCount;

                    // Check if the player has enough Magicule based on the capped entity count
                    if (SkillHelper.outOfMagicule(entity, cost)) {
                        if (entity instanceof ServerPlayer serverPlayer) {
                            serverPlayer.m_213846_(Component.m_237113_("Not enough Magicule!"));
                        }
                        return;
                    }

                    // Buff the caster, scaled by the number of nearby entities
                    entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 60 * 20, entityCount - 1));
                    entity.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 60 * 20, entityCount - 1));

                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                    level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                            SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.2F);

                    // Cooldown is only set when someone was nearby and the scaled cost was affordable.
                    instance.setCoolDown(60);
                    addMasteryPoint(instance, entity);
                }
            }
        }
    }

    @NotNull
    public List<MobEffect> getImmuneEffects(ManasSkillInstance instance, LivingEntity entity) {
        // Immunity holds for either reason, the mode 2 flag or mastery; otherwise a new empty list
        // is returned.
        CompoundTag tag = instance.getOrCreateTag();
        if (tag.m_128471_("InfinityImmune")) {
            return SPACE_TIME;
        } else {
            return instance.isMastered(entity) ? SPACE_TIME : new ArrayList<>();
        }
    }

    /**
     * Neutral effects also pass, because only the beneficial flag is tested.
     */
    private static boolean isNegativeEffect(MobEffect effect) {
        // Check if the effect is not beneficial
        return !effect.m_19486_();
    }

}
