/*
 * Lets a holder grant themselves a four-mode ultimate skill and use it, with nextMode cycling
 * through body expansion, shadow tendril, jaws of death and devour. Press and hold handlers
 * dispatch on the mode, and mode costs are split between magicules and aura. Mode 1 flips a
 * bodyExpansion flag in this instance's tag; modes 3 and 4 refuse to act without that flag, and
 * mode 2 widens its reach and damage with it. While toggled on, the skill ticks to give presence
 * sense and mastery, and it may cancel incoming attacks. Devour's hits feed the two copy helpers
 * at the end, which teach the target's skills to the caster using this instance's remove time.
 */
package com.github.ZenneZa.TensuraEldritch.ability.skill.ultimate;

import com.github.ZenneZa.TensuraEldritch.TensuraEldritchAddon;
import com.github.ZenneZa.TensuraEldritch.world.EldritchGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import lio.playeranimatorapi.API.PlayerAnimAPI;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

public class Hubris extends Skill {
    // unique id for speed lock
    private static final UUID SPEED_LOCK_UUID = UUID.fromString("123e4567-e89b-12d3-a456-426614174000");
    public Hubris() {
        super(SkillType.ULTIMATE);
    }

    private boolean bodyExpansion = false;
    public static final ResourceLocation vanish = new ResourceLocation("tensuraeldritch","hubris_vanish");

    /**
     * The checks run in order and fail fast: server player, gamerule allowing obtainable
     * ultimates, true demon lord or true hero, mastered Pride, then EP. For example 749,999 EP
     * fails and 750,000 passes.
     */
    public boolean meetEPRequirement(Player entity, double curEP) {
        if (!(entity instanceof ServerPlayer player))
            return false;
        if (!entity.m_9236_().m_46469_().m_46207_(EldritchGamerules.OBTAINABLE_ULTS))
            return false;
        if (!TensuraPlayerCapability.isTrueDemonLord(entity) && !TensuraPlayerCapability.isTrueHero(entity))
            return false;
        if (!SkillUtils.isSkillMastered(entity, UniqueSkills.PRIDE.get()))
            return false;
        //requirements 750k ep
        double epUnlockCost = 750000D;
        return (curEP >= epUnlockCost);
    }

    public ResourceLocation getSkillIcon() {return new ResourceLocation("tensuraeldritch", "textures/skill/ultimate/hubris.png");}
    private final int numModes = 4;
    private static final int DEVOUR_COOLDOWN = 10; // held ticks between Devour casts

    @Override
    public int modes() {
        return numModes;
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        //if reverse is true, then the next mode will be the previous mode
        if (reverse) {
            // Wraps at both ends. Reversing from mode 1 gives 4, and going forward from 4 gives 1;
            // reversing from mode 3 gives 2.
            return instance.getMode() == 1 ? numModes : instance.getMode() - 1;
        }
        return instance.getMode() == numModes ? 1 : instance.getMode() + 1;
    }
    @Override
    public Component getModeName(int curMode) {
        // Any mode outside 1 to 4 gets an empty component rather than a translation key.
        return switch (curMode) {
            case 1 -> Component.m_237115_("tensuraeldritch.skill.mode.hubris.body_expansion");
            case 2 -> Component.m_237115_("tensuraeldritch.skill.mode.hubris.shadow_tendril");
            case 3 -> Component.m_237115_("tensuraeldritch.skill.mode.hubris.jaws_death");
            case 4 -> Component.m_237115_("tensuraeldritch.skill.mode.hubris.devour");
            default -> Component.m_237119_();
        };
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }

    /**
     * Undoes only what onTick applies; the shadow-state flag and the concealment effect set by
     * BodyGrow are left as they are.
     */
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        if(entity.m_21023_(TensuraMobEffects.PRESENCE_SENSE.get())){
            int level = Objects.requireNonNull(entity.m_21124_(TensuraMobEffects.PRESENCE_SENSE.get())).m_19564_();
            // Only presence sense at amplifier 6, the one onTick applies, is removed when the skill
            // is toggled off. Other levels stay.
            if(level == 6){
                entity.m_21195_(TensuraMobEffects.PRESENCE_SENSE.get());
            }
        }
    }
    /**
     * The activatedTimes counter persists in the instance tag, so mastery is given when the count
     * read is a multiple of 6: counts 0, 6 and 12 give points, which is one point per six calls.
     * Presence sense at amplifier 6 for 200 ticks is reapplied on every call.
     */
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag = instance.getOrCreateTag();
        int time = tag.m_128451_("activatedTimes");
        if (time % 6 == 0) addMasteryPoint(instance, entity);
        tag.m_128405_("activatedTimes", time + 1);
        entity.m_7292_(new MobEffectInstance(TensuraMobEffects.PRESENCE_SENSE.get(), 200, 6, false, false, true));
    }

    public void onBeingDamage(ManasSkillInstance instance, LivingAttackEvent event) {
        // The holder's own instance tells whether it is toggled on; the skill object is shared.
        if (instance.isToggled() && !event.isCanceled() && this.isInSlot(event.getEntity())){
            DamageSource damageSource = event.getSource();
            // Sources matched by these two checks are never dodged; the handler returns before any
            // roll or sound.
            if (damageSource.m_19378_() || damageSource.m_19387_())
                return;
            Entity attacker = damageSource.m_7640_();
            if (attacker instanceof LivingEntity entity) {
                // The roll uses the attacker's random source. On about half of the attacks nothing
                // happens; on the rest a sound plays at the attacker and the event is cancelled.
                if (entity.m_217043_().m_188499_()) return;
                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2, 1);
                event.setCanceled(true);
                // The cancel is set first and undone when the source can negate dodges, so such
                // attacks still land although the sound has already played.
                if (SkillUtils.canNegateDodge(entity, damageSource)) event.setCanceled(false);
            }
        }
    }

    /**
     * Mode 1 costs no magicules and is paid in aura; modes 2, 3 and 4 cost 10,000, 20,000 and
     * 100,000.
     */
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return switch (instance.getMode()) {
            case 2 -> 10000;
            case 3 -> 20000;
            case 4 -> 100000;
            default -> 0;
        };
    }

    /**
     * Mirror of magiculeCost: mode 1, or any mode outside 2 to 4, costs 50,000 aura. Listing
     * default first does not matter, since Java still matches the case 2, 3, 4 label before
     * falling back to it.
     */
    public double auraCost(LivingEntity entity, ManasSkillInstance instance){
        return switch (instance.getMode()) {
            default -> 50000;
            case 2, 3, 4 -> 0;
        };
    }

    /**
     * Cost is checked once, before dispatch; when outOfMagicule returns true, no mode fires. Mode
     * 2 gets a mastery point here and another inside ShadowTendril when it hits, while mode 3 gets
     * one only inside JawsDeath when it finds a target.
     */
    public void onPressed(ManasSkillInstance instance, LivingEntity entity){
        if (SkillHelper.outOfMagicule(entity, instance)) return;
        
        if(instance.getMode() == 1) {
            BodyGrow(instance, entity);
            this.addMasteryPoint(instance, entity);
        } else if(instance.getMode() == 2) {
            ShadowTendril(instance, entity);
            this.addMasteryPoint(instance, entity);
        } else if(instance.getMode() == 3) {
            JawsDeath(instance, entity);
        } else if (instance.getMode() == 4) {
            Devour(instance, entity);
            // This arms the countdown that onHeld reads. It is set even when Devour returned early
            // outside the shadow state.
            instance.getOrCreateTag().m_128405_("devourCooldown", DEVOUR_COOLDOWN);
        }
    }
    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity living, int heldTicks) {
        // The press casts Devour and sets the holder's counter to 10. The counter counts down over
        // the next ten held ticks, so the next cast, paid like a press, comes on the eleventh.
        if (instance.getMode() == 4) { // Only for Devour mode
            CompoundTag tag = instance.getOrCreateTag();
            int devourCooldown = tag.m_128451_("devourCooldown");
            if (devourCooldown <= 0) {
                // When the holder cannot pay, this returns false at once and skips the superclass
                // handler; the counter stays at zero, so the next held tick checks again.
                if (SkillHelper.outOfMagicule(living, instance)) return false;
                Devour(instance, living);
                tag.m_128405_("devourCooldown", DEVOUR_COOLDOWN);
            } else {
                tag.m_128405_("devourCooldown", devourCooldown - 1);
            }
        }
        return super.onHeld(instance, living, heldTicks);
    }

    /**
     * Hits every living entity except the caster inside the caster's bounding box grown by 30
     * blocks. Each takes 5 dark damage and a 100-tick effect at amplifier 1, gets a roll for a
     * random copy, and is fully copied if its health is then 0 or less.
     */
    private void Devour(ManasSkillInstance instance, LivingEntity caster) {
        // The cast assumes the caster is on the server side; a caster in a client level would fail
        // here.
        ServerLevel level = (ServerLevel) caster.f_19853_;
        CompoundTag tag = instance.getOrCreateTag();
        boolean isBodyExpanded = tag.m_128471_("bodyExpansion");

        if (!isBodyExpanded) {
            if (caster instanceof Player player) {
                player.m_5661_(Component.m_237113_("You need to be in your shadow state"), true);
            }
            return;
        }

        // The cooldown is set only once the shadow-state check passes, so a refused cast leaves it
        // unchanged.
        instance.setCoolDown(1);

        double range = 30.0;
        List<LivingEntity> targets = level.m_45976_(LivingEntity.class,
                caster.m_20191_().m_82400_(range));

        for (LivingEntity target : targets) {
            if (target == caster) continue;

            float damageAmount = 5.0F;

            target.m_6469_(TensuraDamageSources.elementalAttack("tensura.dark_attack", caster, false), damageAmount);

            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 1));

            // Skill theft chance: 30% when mastered, otherwise 20%
            if (caster.m_217043_().m_188501_() < (instance.isMastered(caster) ? 0.3f : 0.2f)) {
                copyRandomSkills(instance, caster, target);
            }

            // This is checked after the damage and the random copy, so a target killed by this hit
            // can yield both.
            if (target.m_21223_() <= 0) {
                copyAllSkillsOnDeath(instance, caster, target);
            }
        }

        // Keep particles server side
        TensuraParticleHelper.addServerParticlesAroundSelf(caster, ParticleTypes.f_123765_, 1.0D, 10);

        // Play sound
        level.m_5594_(null, caster.m_20183_(),
                SoundEvents.f_215771_, SoundSource.PLAYERS, 1.0F, 1.0F);
    }
        /**
         * Toggles the shadow state. The tag flag and a concealment effect at amplifier 3 for 9999
         * ticks are set and cleared together, and a message tells which way it went. The flag
         * lives in the instance tag, so each holder has their own, and it is what Devour,
         * ShadowTendril and JawsDeath read.
         */
        private void BodyGrow(ManasSkillInstance instance, LivingEntity entity) {
        ServerLevel level = (ServerLevel) entity.f_19853_;
        CompoundTag tag = instance.getOrCreateTag();
        boolean isBodyExpanded = tag.m_128471_("bodyExpansion");

        if(isBodyExpanded) {
        entity.m_21195_(TensuraMobEffects.PRESENCE_CONCEALMENT.get());
        tag.m_128379_("bodyExpansion", false);
        entity.m_213846_(Component.m_237113_("You have exited your shadow state"));
        } else {
        entity.m_7292_(new MobEffectInstance(TensuraMobEffects.PRESENCE_CONCEALMENT.get(), 9999, 3, false, false));
        tag.m_128379_("bodyExpansion", true);
        entity.m_213846_(Component.m_237113_("You have entered your shadow state"));
        }
        }

        private void ShadowTendril(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag = instance.getOrCreateTag();
        boolean isBodyExpanded = tag.m_128471_("bodyExpansion");
        // Reach in the shadow state is thirteen times the normal 2.5 blocks. If no target is in
        // reach, nothing happens and no cooldown or mastery is applied.
        double range = isBodyExpanded ? 32.5D : 2.5D;
            LivingEntity target = SkillHelper.getTargetingEntity(entity, range, false);
            if(target != null){
            TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123765_, 1.0D, 10);
            entity.f_19853_.m_5594_(null, target.m_20183_(), SoundEvents.f_215771_, SoundSource.PLAYERS, 1.0F, 1.0F);
            // Outside the shadow state the two hits are 250 each, 500 in total.
            float damageAmount = isBodyExpanded ? 500.0F : 250.0F;
            // The same amount is dealt twice, through two different sources, so a hit in the
            // shadow state can total 1000; the hurt invulnerability of the first is cleared, or it
            // would absorb the second.
            target.m_6469_(DamageSource.m_19370_(entity), damageAmount);
            target.f_19802_ = 0;
            target.m_6469_(TensuraDamageSources.elementalAttack("tensura.dark_attack", entity, false), damageAmount);
            addMasteryPoint(instance, entity);
            // This cooldown of 5 is reached only on a hit.
            instance.setCoolDown(5);
            }
        }
        /**
         * Requires the shadow state. It targets an entity up to 30 blocks away, zeroes its
         * movement speed for a while, spawns fangs at its position owned by the caster, and plays
         * a sound there.
         */
        private void JawsDeath(ManasSkillInstance instance, LivingEntity caster) {
            CompoundTag tag = instance.getOrCreateTag();
            boolean isBodyExpanded = tag.m_128471_("bodyExpansion");

            if (!isBodyExpanded) {
                if (caster instanceof Player player) {
                    player.m_5661_(Component.m_237113_("You need to be in your shadow state"), true);
                }
                return;
            }

            LivingEntity target = SkillHelper.getTargetingEntity(caster, 30, false);
            if (target != null) {
                addMasteryPoint(instance, caster);

                // Entities without a movement-speed attribute skip the lock but still get the
                // fangs and the sound.
                if (target.m_21051_(Attributes.f_22279_) != null) {
                    // MULTIPLY_TOTAL with -1 scales the final speed by 1 + (-1) = 0, so a speed of
                    // 0.1 becomes 0 whatever other modifiers add.
                    AttributeModifier speedLock = new AttributeModifier(
                        SPEED_LOCK_UUID, "JawsDeathSpeedLock", -1, AttributeModifier.Operation.MULTIPLY_TOTAL
                    );

                    // Removing an existing copy first lets a recast within the five seconds
                    // reapply the modifier instead of adding a second one with the same UUID.
                    if (target.m_21051_(Attributes.f_22279_).m_22109_(speedLock)) {
                        target.m_21051_(Attributes.f_22279_).m_22120_(SPEED_LOCK_UUID);
                    }

                    target.m_21051_(Attributes.f_22279_).m_22125_(speedLock);
                }

                EvokerFangs evokerFangs = new EvokerFangs(
                    target.f_19853_, target.m_20185_(), target.m_20186_(), target.m_20189_(), 0, 0, caster
                );
                target.f_19853_.m_7967_(evokerFangs);

                caster.f_19853_.m_5594_(null, target.m_20183_(),
                    SoundEvents.f_11865_, SoundSource.PLAYERS, 1.0F, 1.0F);

                // The lock is lifted after 5 seconds (100 server ticks), on the server thread.
                TensuraEldritchAddon.runLater(100, () -> target.m_21051_(Attributes.f_22279_).m_22120_(SPEED_LOCK_UUID));
            }

            // The cooldown of 10 is set whether or not a target was found, but not when the
            // shadow-state check returns early.
            instance.setCoolDown(10);
        }


        //play player animation
        public static void playerAnimation(ServerLevel level, Player player, ResourceLocation animation){
            // Forwards the level, player and animation id straight to PlayerAnimAPI.
            PlayerAnimAPI.playPlayerAnim(level,player, animation);
        }
    /*
     * Hubris Skill Theft Implementation
     * - Devour hits may copy 1 to 3 random intrinsic, common, extra or resistance skills
     *   from the target, with a small chance to also copy a unique skill
     * - A target at zero health gives up all of those skills plus its first unique skill,
     *   or every unique skill once Hubris is mastered
     * - Ultimate skills are never copied
     */
    private boolean canCollect(ManasSkill manasSkill) {
        // Anything that is not a Skill is rejected, as the unique filters below also skip it.
        if (manasSkill instanceof Skill skill){
            // Passes every non-ultimate Skill, unique ones included; each caller narrows the types
            // further with its own filter.
            return !skill.getType().equals(SkillType.ULTIMATE);
        }
        return false;
    }

    private void copyRandomSkills(ManasSkillInstance instance, LivingEntity caster, LivingEntity target) {
        // Get the target's intrinsic, common, extra and resistance skills
        List<ManasSkillInstance> targetSkills = SkillAPI.getSkillsFrom(target)
            .getLearnedSkills()
            .stream()
            .filter(skillInstance -> canCollect(skillInstance.getSkill()))
                .filter(skillInstance -> {
                    Skill skill = (Skill)skillInstance.getSkill();
                    SkillType type = skill.getType();
                    return type == SkillType.INTRINSIC ||
                            type == SkillType.COMMON ||
                            type == SkillType.EXTRA ||
                            type == SkillType.RESISTANCE;
                })
            .toList();

        if (!targetSkills.isEmpty()) {
            // Try to steal up to 3 random skills
            int skillsToCopy = caster.m_217043_().m_188503_(3) + 1;
            for (int i = 0; i < skillsToCopy; i++) {
                // Picks are independent and may repeat. With two eligible skills and three picks,
                // one skill can be drawn twice; learnSkill returning false then keeps the repeat
                // from sending a second message.
                ManasSkillInstance skillInstance = targetSkills.get(caster.m_217043_().m_188503_(targetSkills.size()));
                if (SkillUtils.learnSkill(caster, skillInstance.getSkill(), instance.getRemoveTime())) {
                    // Only show message if the skill was actually learned
                    caster.m_213846_(
                            Component.m_237110_("tensura.skill.acquire", skillInstance.getSkill().getName())
                                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD))
                    );
                }
            }
        }

        // Try to get unique skill
        if (caster.m_217043_().m_188501_() < 0.05f) { // 5% chance to steal unique skill
            // The unique roll happens even when no lower skill was eligible, and it takes the
            // first unique skill in the learned list rather than a random one.
            SkillAPI.getSkillsFrom(target)
                    .getLearnedSkills()
                    .stream()
                    .filter(skillInstance -> skillInstance.getSkill() instanceof Skill skill
                            && skill.getType() == SkillType.UNIQUE)
                    .findFirst()
                    .ifPresent(uniqueSkill -> {
                        if (SkillUtils.learnSkill(caster, uniqueSkill.getSkill(), instance.getRemoveTime())) {
                            // Only show message if the skill was actually learned
                            caster.m_213846_(
                                    Component.m_237110_("tensura.skill.acquire", uniqueSkill.getSkill().getName())
                                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD))
                            );
                        }
                    });
        }
    }

    private void copyAllSkillsOnDeath(ManasSkillInstance instance, LivingEntity caster, LivingEntity target) {
        // The same list is streamed three times, once for each kind of copy below. The learned
        // skills come as a collection, so they are copied into the list rather than cast to one.
        List<ManasSkillInstance> targetSkills = List.copyOf(SkillAPI.getSkillsFrom(target).getLearnedSkills());

        // Every eligible lower skill is tried in list order, and each is announced only if
        // learnSkill reports that it was learned.
        targetSkills.stream()
                .filter(skillInstance -> canCollect(skillInstance.getSkill()))
                .filter(skillInstance -> {
                    Skill skill = (Skill)skillInstance.getSkill();
                    SkillType type = skill.getType();
                    return type == SkillType.INTRINSIC ||
                            type == SkillType.COMMON ||
                            type == SkillType.EXTRA ||
                            type == SkillType.RESISTANCE;
                })
                .forEach(skillInstance -> {
                    if (SkillUtils.learnSkill(caster, skillInstance.getSkill(), instance.getRemoveTime())) {
                        // Only show message if the skill was actually learned
                        caster.m_213846_(
                                Component.m_237110_("tensura.skill.acquire", skillInstance.getSkill().getName())
                                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD))
                        );
                    }
                });

        // Mastery decides how many unique skills are taken: all of them when mastered, otherwise
        // only the first in list order. Either way, nothing happens when the target has none.
        if (instance.isMastered(caster)) {
            targetSkills.stream()
                    .filter(skillInstance -> skillInstance.getSkill() instanceof Skill skill
                            && skill.getType() == SkillType.UNIQUE)
                    .forEach(uniqueSkill -> {
                        if (SkillUtils.learnSkill(caster, uniqueSkill.getSkill(), instance.getRemoveTime())) {
                            // Only show message if the skill was actually learned
                            caster.m_213846_(
                                    Component.m_237110_("tensura.skill.acquire", uniqueSkill.getSkill().getName())
                                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD))
                            );
                        }
                    });
        } else {

            targetSkills.stream()
                    .filter(skillInstance -> skillInstance.getSkill() instanceof Skill skill
                            && skill.getType() == SkillType.UNIQUE)
                    .findFirst()
                    .ifPresent(uniqueSkill -> {
                        // Same rule as above: the gold acquire message is sent only when
                        // learnSkill returns true.
                        if (SkillUtils.learnSkill(caster, uniqueSkill.getSkill(), instance.getRemoveTime())) {
                            caster.m_213846_(
                                    Component.m_237110_("tensura.skill.acquire", uniqueSkill.getSkill().getName())
                                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD))
                            );
                        }
                    });
        }
    }

}
