/*
 * Implements an ultimate skill with two modes, chosen through modes, nextMode and getModeName.
 * Mode 1 works on each press: the first press marks a nearby living target for a limited time, and
 * later presses either teleport the player to it or drop the mark. Mode 2 works while the key is
 * held: it adds attack-speed and movement-speed modifiers and gives a random chance to dodge
 * attacks from living attackers, and releasing the key removes them. Marks are kept per player in
 * a map on the shared INSTANCE, which the static isTaggedEntity also reads. Per-holder flags and
 * counters are kept in each instance's tag.
 */
package com.github.ZenneZa.TensuraEldritch.ability.skill.ultimate;

import com.github.ZenneZa.TensuraEldritch.world.EldritchGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.extra.ThoughtAccelerationSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

public class LoxSpeedJunkie extends Skill {
    public LoxSpeedJunkie() { super(SkillType.ULTIMATE); }

    /**
     * Shared object whose taggedEntities map holds the marks for every player, and which
     * isTaggedEntity reads.
     */
    public static final LoxSpeedJunkie INSTANCE = new LoxSpeedJunkie(); // Singleton

    @Override
    public ResourceLocation getSkillIcon() { return new ResourceLocation("tensuraeldritch", "textures/skill/ultimate/raijin.png"); }

    /**
     * Only a ServerPlayer can qualify. The OBTAINABLE_ULTS game rule must be on, the player must
     * be a true demon lord or a true hero, and Observer and Spatial Domination must both be
     * mastered. Only after those checks is the EP compared.
     */
    @Override
    public boolean meetEPRequirement(Player entity, double curEP) {
        if (entity instanceof ServerPlayer serverPlayer) {
            if (!entity.m_9236_().m_46469_().m_46207_(EldritchGamerules.OBTAINABLE_ULTS))
                return false;
            if (!TensuraPlayerCapability.isTrueDemonLord(entity) && !TensuraPlayerCapability.isTrueHero(entity))
                return false;
            if (!SkillUtils.isSkillMastered(entity, UniqueSkills.OBSERVER.get()))
                return false;
            if (!SkillUtils.isSkillMastered(entity, ExtraSkills.SPATIAL_DOMINATION.get()))
                return false;
            // epUnlockCost is 750000, so an EP of exactly 750000 qualifies.
            return curEP >= epUnlockCost;
        }
        return false;
    }

    private static final UUID ATTACK_SPEED_BOOST_ID = UUID.fromString("caf0a4cb-b74e-4567-82df-5d1d5e4bdf26");
    private static final UUID SPEED_BOOST_ID = UUID.fromString("8f8e6d50-44b1-4ea8-9dcd-349d7c9478b5");
    /**
     * Both modifiers use fixed UUIDs so that applyAttributeModifier and removeAttributeModifier
     * can recognise the same modifier on later ticks: +0.5 attack speed and +0.2 movement speed,
     * added flat.
     */
    private static final AttributeModifier ATTACK_SPEED_BOOST = new AttributeModifier(ATTACK_SPEED_BOOST_ID, "Beasty attack speed boost", 0.5D, AttributeModifier.Operation.ADDITION);
    private static final AttributeModifier SPEED_BOOST = new AttributeModifier(SPEED_BOOST_ID, "Beasty speed boost", 0.2D, AttributeModifier.Operation.ADDITION);

    /**
     * These fields live on the shared singleton, so every holder of the skill shares them; the held
     * state is kept per holder in the instance's "heldActive" tag instead.
     */
    private boolean tagPlaced = false;
    private final double skillCastCost = 100;
    private final double epUnlockCost = 750000;
    private final double learnCost = 4;

    private LivingEntity taggedEntity;
    private long tagEndTime = 0;

    protected static final UUID ACCELERATION = UUID.fromString("753d7401-7c9c-49de-ad16-6b2b6e1e6212");

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, true);
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, false);
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag = instance.getOrCreateTag();
        int time = tag.m_128451_("activatedTimes");
        // The counter starts at 0, so a mastery point is given on the first tick and then on every
        // sixth one (counts 0, 6, 12, ...).
        if (time % 6 == 0) {
            addMasteryPoint(instance, entity);
        }
        tag.m_128405_("activatedTimes", time + 1);
    }

    private final int numModes = 2;

    @Override
    public int modes() { return numModes; }

    @Override
    public int nextMode(LivingEntity living, TensuraSkillInstance instance, boolean isInverse) {
        if (isInverse) {
            return instance.getMode() == 1 ? numModes : instance.getMode() - 1;
        } else {
            return instance.getMode() == numModes ? 1 : instance.getMode() + 1;
        }
    }

    /**
     * Each player's current mark and its end time. An entry leaves this map only through clearTag.
     */
    private final Map<Player, TaggedEntityData> taggedEntities = new HashMap<>();

    @Override
    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("tensuraeldritch.skill.mode.rajin.tag");
            case 2 -> Component.m_237115_("tensuraeldritch.skill.mode.rajin.beasty");
            default -> Component.m_237119_();
        };
    }

    /**
     * A marked entity together with the level time at which the mark stops counting.
     */
    private static class TaggedEntityData {
        public final LivingEntity taggedEntity;
        public long tagEndTime;

        public TaggedEntityData(LivingEntity taggedEntity, long tagEndTime) {
            this.taggedEntity = taggedEntity;
            this.tagEndTime = tagEndTime;
        }
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // The 100-magicule check runs before the mode is tested, so a press that fails it does
        // nothing in any mode.
        if (SkillHelper.outOfMagicule(entity, skillCastCost)) {
             return;
            }
        if (instance.getMode() == 1) {
            Taggy(instance, entity);
            addMasteryPoint(instance, entity);
        }
    }

    /**
     * A mark counts as active only if it exists, its end time has not yet passed, and its entity
     * is present and not dead. With an active mark, the m_6047_ check on the player decides
     * between clearing the mark and teleporting. Without one, the player marks the living entity
     * found by SkillHelper.getTargetingEntity within 10 blocks.
     */
    private void Taggy(ManasSkillInstance instance, LivingEntity entity) {
        if (entity instanceof Player player) {
            TaggedEntityData data = taggedEntities.get(player);

            // Check if the player has an active tag that hasn't expired
            if (data != null && data.tagEndTime >= entity.m_9236_().m_46467_() && data.taggedEntity != null && !data.taggedEntity.m_21224_()) {
                if (entity.m_6047_()) {
                    clearTag(player);
                } else {
                    teleportToTagged(instance, player, data);
                }
            } else {
                // No active tag or the tag has expired, so mark a new entity
                LivingEntity target = SkillHelper.getTargetingEntity(entity, 10, false);

                if (target != null) {
                    // Check if player has enough magicules and aura
                    double costMagicules = TensuraPlayerCapability.getBaseMagicule(player) / 20.0;  // 1/20 of base magicule
                    double costAura = TensuraPlayerCapability.getBaseAura(player) / 20.0;           // 1/20 of base aura
                    double currentMagicules = TensuraPlayerCapability.getMagicule(player);
                    double currentAura = TensuraPlayerCapability.getAura(player);

                    // Both resources are checked before either is taken, so a failed press costs
                    // nothing. Example: a base magicule of 20000 costs 1000, and the press fails
                    // if fewer than 1000 are left.
                    if (currentMagicules < costMagicules || currentAura < costAura) {
                        player.m_213846_(Component.m_237115_("tensuraeldritch.skill.insufficient_magicule"));
                        return;
                    }

                    // Subtract magicules and aura if enough
                    TensuraPlayerCapability.setAura(player, currentAura - costAura);
                    TensuraPlayerCapability.setMagicule(player, currentMagicules - costMagicules);

                    // The mark lasts 2400 ticks from the current level time. It replaces any
                    // earlier, expired entry for this player.
                    taggedEntities.put(player, new TaggedEntityData(target, entity.m_9236_().m_46467_() + 2400));
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11699_, SoundSource.PLAYERS, 5.0F, 1.0F);
                    player.m_213846_(Component.m_237110_("tensuraeldritch.skill.tag_applied", target.m_7755_().getString()));
                } else {
                    player.m_213846_(Component.m_237115_("tensuraeldritch.skill.no_target"));
                }
            }
        }
    }

    /**
     * Removing the entry works even when there is none; the sound and message are only given when
     * an entry existed.
     */
    private void clearTag(Player player) {
        // Clear the tag and remove it
        TaggedEntityData data = taggedEntities.get(player);
        if (data != null) {
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11738_, SoundSource.PLAYERS, 1.0F, 1.0F);
            player.m_213846_(Component.m_237110_("tensuraeldritch.skill.tag_cleared", data.taggedEntity.m_7755_().getString()));
        }
        taggedEntities.remove(player);
    }

    /**
     * A same-dimension jump needs nothing more. A cross-dimension jump needs the skill mastered.
     * Every branch except the dead-target one sets a 10-tick cooldown, including the one that
     * refuses the jump.
     */
    private void teleportToTagged(ManasSkillInstance instance, Player player, TaggedEntityData data) {
        // If the tagged entity is dead or invalid, clear the tag and do not teleport
        if (data.taggedEntity == null || data.taggedEntity.m_21224_()) {
            clearTag(player);
        } else {
            // Check if the player and the tagged entity are in the same dimension
            boolean sameDimension = (player.f_19853_.m_46472_() == data.taggedEntity.f_19853_.m_46472_());
    
            // The two levels are compared by their dimension keys with ==.
            if (sameDimension) {
                // Simple teleport if in the same dimension
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12090_, SoundSource.PLAYERS, 1.0F, 1.0F);
                player.m_6021_(data.taggedEntity.m_20185_(), data.taggedEntity.m_20186_(), data.taggedEntity.m_20189_());
                player.m_9236_().m_6263_(null, data.taggedEntity.m_20185_(), data.taggedEntity.m_20186_(), data.taggedEntity.m_20189_(), SoundEvents.f_12090_, SoundSource.PLAYERS, 1.0F, 1.0F);
    
                // Start cooldown since teleportation was successful
                instance.setCoolDown(10);
                // For cross-dimensional teleport, check if the skill is mastered
            } else if (isMastered(instance, player)) {
                // The cast assumes the marked entity's level is a ServerLevel.
                ServerLevel targetLevel = (ServerLevel) data.taggedEntity.f_19853_;
                // Moves the player into the marked entity's level through a custom teleporter. The
                // teleporter places the player at the entity's coordinates after the move instead
                // of using a portal search.
                player.changeDimension(targetLevel, new ITeleporter() {
                    @Override
                    public Entity placeEntity(Entity entity, ServerLevel currentWorld, ServerLevel destWorld, float yaw, Function<Boolean, Entity> repositionEntity) {
                        // Passing false to repositionEntity asks for the moved entity without a
                        // portal search. The result can be null, so the position is only set when
                        // an entity comes back.
                        Entity repositionedEntity = repositionEntity.apply(false);
                        if (repositionedEntity != null) {
                            repositionedEntity.m_6027_(data.taggedEntity.m_20185_(), data.taggedEntity.m_20186_(), data.taggedEntity.m_20189_());
                        }
                        return repositionedEntity;
                    }
                    @Override
                    public boolean isVanilla() {
                        return false;  // Indicate this isn't a vanilla teleport
                    }
                });
    
                // Play teleport sound at the player's location after teleportation
                targetLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12090_, SoundSource.PLAYERS, 1.0F, 1.0F);
                
                // Start cooldown since teleportation was successful
                instance.setCoolDown(10);
            } else {
                // Player attempted to teleport across dimensions without mastery
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_215675_, SoundSource.PLAYERS, 1.0F, 1.0F);
                instance.setCoolDown(10);  // Cooldown even if the teleportation fails due to mastery
            }
        }
    }

    /**
     * Counts a mark held by any player. The end time is not checked here, so an entry that has
     * expired but was never cleared still counts until clearTag removes it.
     */
    public static boolean isTaggedEntity(Entity entity) {
        if (entity instanceof LivingEntity target && INSTANCE != null) {
            // Check if the entity is currently tagged
            return INSTANCE.taggedEntities.values().stream().anyMatch(data -> target.equals(data.taggedEntity));
        }
        return false;
    }

    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        // Only mode 2 acts while held; a mode-1 hold ends at once with nothing applied or charged.
        if (instance.getMode() != 2) return false;
        // The magicule check runs on hold ticks 0, 20, 40 and so on. If a check fails, false ends
        // the hold before the modifiers are applied on that tick.
        if (heldTicks % 20 == 0) {
            if (SkillHelper.outOfMagicule(entity, skillCastCost)) {
                return false;
            }
        }
        // This flag tells onRelease and onBeingDamage that the mode-2 effects are on for this
        // instance.
        instance.getOrCreateTag().m_128379_("heldActive", true);
        this.applyAttributeModifier(entity, Attributes.f_22283_, ATTACK_SPEED_BOOST);
        this.applyAttributeModifier(entity, Attributes.f_22279_, SPEED_BOOST);
        return true;
    }

    @Override
    public void onRelease(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        // Cleanup only happens in mode 2, the only mode whose hold applies the modifiers.
        if (instance.getOrCreateTag().m_128471_("heldActive") && instance.getMode() == 2) {
            // The cooldown and cleanup only run when the flag was set by a mode-2 hold, so a
            // release with nothing active does nothing.
            instance.setCoolDown(10);    // Start the cooldown
            instance.getOrCreateTag().m_128379_("heldActive", false);
            this.removeAttributeModifier(entity, Attributes.f_22283_, ATTACK_SPEED_BOOST);
            this.removeAttributeModifier(entity, Attributes.f_22279_, SPEED_BOOST);
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11668_, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }

    private void applyAttributeModifier(LivingEntity entity, Attribute attribute, AttributeModifier modifier) {
        // This is called on every held tick, so the check makes sure each modifier is added only
        // once.
        if (!entity.m_21051_(attribute).m_22109_(modifier)) {
            entity.m_21051_(attribute).m_22118_(modifier);
        }
    }

    private void removeAttributeModifier(LivingEntity entity, Attribute attribute, AttributeModifier modifier) {
        // Checking first makes removal do nothing when the modifier is already gone.
        if (entity.m_21051_(attribute).m_22109_(modifier)) {
            entity.m_21051_(attribute).m_22130_(modifier);
        }
    }

    @Override
    public void onBeingDamage(ManasSkillInstance instance, LivingAttackEvent event) {
        // Reacts only while the hold flag is set, the event has not already been cancelled, and
        // the skill is in the entity's slot.
        if (instance.getOrCreateTag().m_128471_("heldActive") && !event.isCanceled() && this.isInSlot(event.getEntity())) {
            DamageSource damageSource = event.getSource();
            // Damage sources for which m_19378_ or m_19387_ is true, and damage with no living
            // source entity, are never dodged.
            if (!damageSource.m_19378_() && !damageSource.m_19387_()) {
                Entity sourceEntity = damageSource.m_7640_();
                if (sourceEntity instanceof LivingEntity entity) {
                    // A random boolean from the attacker's random source decides the dodge, so
                    // about half of the qualifying hits are cancelled. The sound plays at the
                    // attacker's position.
                    if (!entity.m_217043_().m_188499_()) {
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0F, 1.0F);
                        event.setCanceled(true);
                        // If SkillUtils.canNegateDodge allows the attacker to get past the dodge,
                        // the cancellation is undone and the hit goes through. The dodge sound has
                        // already played.
                        if (SkillUtils.canNegateDodge(entity, damageSource)) {
                            event.setCanceled(false);
                        }
                    }
                }
            }
        }
    }
}
