/*
 * Tests the mod's intrinsic skills (Hidden Void, Chaos Strikes, Anchor Wave) and its ultimates
 * (Tyche, Raijin, Hubris). Learned instances are pressed, held and toggled, and the results are
 * read from magicule, aura, effects, attribute values, health lost, messages, cooldown and
 * mastery. Rigged fixes the random answers on an attacker or on the caster, so dodges and Devour's
 * picks are known in advance. lost measures one hit after hurt invulnerability has run out.
 * assertModes checks mode names and wrapping and leaves mode 1, and assertRequirement runs the
 * shared ultimate unlock checks on a new player.
 */
package com.github.ZenneZa.TensuraEldritch;

import static org.junit.jupiter.api.Assertions.*;

import com.github.ZenneZa.TensuraEldritch.ability.skill.intrinsic.ChaosStrikes;
import com.github.ZenneZa.TensuraEldritch.ability.skill.ultimate.Hubris;
import com.github.ZenneZa.TensuraEldritch.ability.skill.ultimate.LoxSpeedJunkie;
import com.github.ZenneZa.TensuraEldritch.registry.skill.IntrisnsicSkills;
import com.github.ZenneZa.TensuraEldritch.registry.skill.UltimateSkills;
import com.github.ZenneZa.TensuraEldritch.world.EldritchGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.skill.extra.ThoughtAccelerationSkill;
import com.github.manasmods.tensura.ability.skill.resist.ResistSkill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.junit.jupiter.api.Test;

class IntrinsicAndUltimateSkillsTest {
    /** A random whose booleans and floats are fixed; an int roll answers its bound less one. */
    private static final class Rigged extends RandomSource {
        /**
         * Answer to every random boolean. On an attacker, false lets the dodge happen and true
         * stops it, as the dodge tests show.
         */
        private final boolean bool;
        /**
         * Answer to every random float; Devour's take rolls read it.
         */
        private final float roll;

        Rigged(boolean bool, float roll) {
            super(0);
            this.bool = bool;
            this.roll = roll;
        }

        @Override
        public boolean m_188499_() {
            return bool;
        }

        @Override
        public float m_188501_() {
            return roll;
        }

        @Override
        public int m_188503_(int bound) {
            // Always the highest allowed value, so a pick from a list lands on its last entry.
            return bound - 1;
        }
    }

    /**
     * Max health is raised before health is set, so the new health is not cut down to the old
     * maximum.
     */
    private static Mob tough(ServerLevel level, double x, double health) {
        Mob mob = TestHost.mob(level, x);
        mob.m_21051_(Attributes.MAX_HEALTH).setBaseValue(health);
        mob.setHealth((float) health);
        return mob;
    }

    /** A mob behind the origin (players look along +x), whose random booleans all come out as given. */
    private static Mob attacker(ServerLevel level, boolean randomBoolean) {
        Mob mob = TestHost.mob(level, -2);
        mob.setRandom(new Rigged(randomBoolean, 0));
        return mob;
    }

    /** Health the victim loses to one hit, struck once its hurt invulnerability has run out. */
    private static float lost(LivingEntity victim, DamageSource source, float amount) {
        for (int i = 0; i < 10; i++) victim.tick();
        float before = victim.m_21223_();
        victim.m_6469_(source, amount);
        return before - victim.m_21223_();
    }

    private static double value(LivingEntity entity, Attribute attribute) {
        return entity.m_21051_(attribute).getValue();
    }

    private static double magicule(Player player) {
        return TensuraPlayerCapability.getMagicule(player);
    }

    private static MutableComponent last(Player player) {
        // Casts the newest chat message to MutableComponent, so its key, style and arguments can
        // be read.
        return (MutableComponent) player.getMessages().get(player.getMessages().size() - 1).text();
    }

    /** The mode names in order, cycling forward from 1 and back from 1; leaves the instance in mode 1. */
    private static void assertModes(ManasSkillInstance instance, LivingEntity entity, String prefix, String... names) {
        TensuraSkill skill = (TensuraSkill) instance.getSkill();
        assertEquals(names.length, skill.modes());
        for (int mode = 1; mode <= names.length; mode++) {
            assertEquals(mode, instance.getMode());
            // Modes are numbered from 1, and each name key is
            // tensuraeldritch.skill.mode.<prefix>.<name>.
            assertEquals("tensuraeldritch.skill.mode." + prefix + "." + names[mode - 1], skill.getModeName(mode).getString());
            TestHost.nextMode(instance, entity, false);
        }
        assertEquals(1, instance.getMode());
        // Stepping back from mode 1 wraps to the last mode, and stepping forward from the last
        // wraps to 1.
        TestHost.nextMode(instance, entity, true);
        assertEquals(names.length, instance.getMode());
        TestHost.nextMode(instance, entity, false);
    }

    /** The ultimates' requirement: the rule, true demon lord or true hero, the given skills mastered, 750,000 EP. */
    private static void assertRequirement(TensuraSkill ultimate, ManasSkill... mastered) {
        ServerLevel level = TestHost.level();
        ServerPlayer player = TestHost.player(level, "candidate");
        // True demon lord is set first, so only the listed skills stand between the player and the
        // unlock.
        TestHost.cap(player).setTrueDemonLord(true);
        for (ManasSkill skill : mastered) {
            // Each skill is checked missing, then learned but not mastered, before it is raised to
            // full mastery.
            assertFalse(ultimate.meetEPRequirement(player, 750_000), "without " + skill.getRegistryName());
            ManasSkillInstance instance = TestHost.learn(player, skill);
            assertFalse(ultimate.meetEPRequirement(player, 750_000), "not mastered");
            instance.setMastery(skill.getMaxMastery());
        }
        assertTrue(ultimate.meetEPRequirement(player, 750_000));
        assertFalse(ultimate.meetEPRequirement(player, 749_999));
        TestHost.cap(player).setTrueDemonLord(false);
        assertFalse(ultimate.meetEPRequirement(player, 750_000));
        TestHost.cap(player).setTrueHero(true);
        assertTrue(ultimate.meetEPRequirement(player, 750_000));
        // With OBTAINABLE_ULTS off, even a player who meets every other condition is refused.
        level.m_46469_().getRule(EldritchGamerules.OBTAINABLE_ULTS).set(false);
        assertFalse(ultimate.meetEPRequirement(player, 750_000));
    }

    @Test
    void hiddenVoidConcealsEveryHeldTickAndChecksMagiculeEachSecond() {
        ServerPlayer player = TestHost.player(TestHost.level(), "hider");
        ManasSkillInstance instance = TestHost.learn(player, IntrisnsicSkills.HIDDEN_VOID.get());
        for (int held = 0; held < 30; held++) {
            // Every held tick renews the concealment, and after the ticks it is at amplifier 1
            // with m_19572_ false.
            assertTrue(instance.onHeld(player, held));
            player.tick();
            assertTrue(player.m_21023_(TensuraMobEffects.PRESENCE_CONCEALMENT.get()), "renewed on held tick " + held);
        }
        MobEffectInstance concealment = player.m_21124_(TensuraMobEffects.PRESENCE_CONCEALMENT.get());
        assertEquals(1, concealment.m_19564_());
        assertFalse(concealment.m_19572_());
        instance.onRelease(player, 30);
        for (int i = 0; i < 3; i++) player.tick();
        assertTrue(player.m_21023_(TensuraMobEffects.PRESENCE_CONCEALMENT.get()));
        player.tick();
        assertFalse(player.m_21023_(TensuraMobEffects.PRESENCE_CONCEALMENT.get()), "lapses 4 ticks after release");

        // The skill's cost is the host's default 0, so a check fails only below 0 magicule.
        TensuraPlayerCapability.setMagicule(player, -1);
        // The magicule check runs on held tick 0 and then every 20 held ticks, so ticks 1 to 19
        // pass unchecked and tick 40 fails again.
        assertFalse(instance.onHeld(player, 0));
        assertFalse(player.m_21023_(TensuraMobEffects.PRESENCE_CONCEALMENT.get()));
        assertEquals("tensura.skill.lack_magicule", TestHost.lastMessage(player));
        for (int held = 1; held < 20; held++) assertTrue(instance.onHeld(player, held), "no check on held tick " + held);
        assertFalse(instance.onHeld(player, 40));
    }

    @Test
    void chaosStrikesPaysForAnElementalFollowUpScaledByTheTargetsEP() {
        ServerLevel level = TestHost.level();
        ChaosStrikes chaos = IntrisnsicSkills.CHOAS_STRIKES.get();
        assertEquals(5000, chaos.getObtainingEpCost());
        ServerPlayer player = TestHost.player(level, "striker");
        ManasSkillInstance instance = TestHost.learn(player, chaos);
        assertTrue(chaos.canBeToggled(instance, player));
        Mob target = tough(level, 2, 1000);
        // The target's 1,000,000 EP sets the bonus to 100, one ten-thousandth of its EP.
        TensuraEPCapability.setEP(target, 1_000_000);
        List<String> ids = new ArrayList<>();
        // Records the source of each hurt event on the target, so the hit and the bonus show up as
        // two separate sources.
        MinecraftForge.EVENT_BUS.addListener(LivingHurtEvent.class, e -> {
            if (e.getEntity() == target) ids.add(e.getSource().getMsgId());
        });
        DamageSource hit = DamageSource.m_19370_(player);

        TensuraPlayerCapability.setMagicule(player, 5_000);
        // While not toggled, the skill adds nothing and charges nothing.
        assertEquals(10, lost(target, hit, 10), "not toggled");
        assertEquals(5_000, magicule(player));

        TestHost.toggle(instance, player);
        TensuraPlayerCapability.setMagicule(player, 4_999);
        // Toggled but below the 5,000 minimum cost, the hit lands alone and nothing is charged.
        assertEquals(10, lost(target, hit, 10), "short of the 5,000 floor");
        assertEquals(4_999, magicule(player));

        TensuraPlayerCapability.setMagicule(player, 10_000);
        ids.clear();
        // One 5,000 payment out of 10,000 buys the 100 bonus, so 10 + 100 = 110 is lost. The bonus
        // hit does not trigger another, since only one payment is taken.
        assertEquals(110, lost(target, hit, 10), 0.001, "the bonus on top of the hit");
        assertEquals(5_000, magicule(player), "one bonus a hit, none for the bonus itself");
        // Besides the plain mob hit, exactly one elemental damage id appears, one of the eight
        // listed.
        assertTrue(ids.remove("mob") && ids.size() == 1, ids::toString);
        assertTrue(List.of("tensura.dark_damage", "tensura.fire_damage", "tensura.wind_damage", "tensura.water_damage", "tensura.gravity_damage",
                "tensura.light_damage", "tensura.lightning_damage", "tensura.spatial_damage").contains(ids.get(0)), ids.get(0));

        // When a hundredth of base magicule is above 5,000, that is the cost: 3,000,000 gives
        // 30,000, so 29,999 is refused and 30,000 is spent down to 0.
        TestHost.cap(player).setBaseMagicule(3_000_000);
        TensuraPlayerCapability.setMagicule(player, 29_999);
        assertEquals(10, lost(target, hit, 10), "a hundredth of base magicule");
        TensuraPlayerCapability.setMagicule(player, 30_000);
        assertEquals(110, lost(target, hit, 10), 0.001);
        assertEquals(0, magicule(player));

        // Base 500,000,000 would make the cost 5,000,000, but it stops at 1,000,000.
        TestHost.cap(player).setBaseMagicule(500_000_000);
        TensuraPlayerCapability.setMagicule(player, 1_000_000);
        assertEquals(110, lost(target, hit, 10), 0.001);
        assertEquals(0, magicule(player), "capped at 1,000,000");

        // 9,000,000 EP would give a bonus of 900, but the bonus tops out at 500, so 510 is lost.
        TensuraEPCapability.setEP(target, 9_000_000);
        TensuraPlayerCapability.setMagicule(player, 1_000_000);
        assertEquals(510, lost(target, hit, 10), 0.001, "at most 500");
    }

    @Test
    void anchorWaveBlockadesEveryoneWithinTwentyBlocks() {
        ServerLevel level = TestHost.level();
        ServerPlayer caster = TestHost.player(level, "anchor");
        ServerPlayer other = TestHost.player(level, "other");
        // A player 15 blocks along z and mobs at 19 and 21 along x sit on either side of the
        // 20-block reach.
        other.setPos(0, 0, 15);
        Mob near = TestHost.mob(level, 19);
        Mob far = TestHost.mob(level, 21);
        ManasSkillInstance instance = TestHost.learn(caster, IntrisnsicSkills.ANCHOR_WAVE.get());

        // One short of 50,000: no blockade, no charge and no cooldown.
        TensuraPlayerCapability.setMagicule(caster, 49_999);
        instance.onPressed(caster);
        assertFalse(near.m_21023_(TensuraMobEffects.SPATIAL_BLOCKADE.get()));
        assertEquals(0, instance.getCoolDown());
        assertEquals(49_999, magicule(caster));

        TensuraPlayerCapability.setMagicule(caster, 50_000);
        // Paid in full: the magicule goes to 0 and cooldown is 60. Everyone in reach except the
        // caster gets a 1200-tick blockade whose source is the caster.
        instance.onPressed(caster);
        assertEquals(0, magicule(caster));
        assertEquals(60, instance.getCoolDown());
        for (LivingEntity hit : List.of(near, other)) {
            MobEffectInstance blockade = hit.m_21124_(TensuraMobEffects.SPATIAL_BLOCKADE.get());
            assertEquals(1200, blockade.m_19557_());
            assertSame(caster, blockade.getSource());
        }
        assertFalse(far.m_21023_(TensuraMobEffects.SPATIAL_BLOCKADE.get()));
        assertFalse(caster.m_21023_(TensuraMobEffects.SPATIAL_BLOCKADE.get()));
    }

    @Test
    void tycheChargesByModeAndMastersInItsLaterModes() {
        ServerPlayer player = TestHost.player(TestHost.level(), "lucky");
        ManasSkillInstance instance = TestHost.learn(player, UltimateSkills.TYCHE.get());
        assertModes(instance, player, "tyche", "fortune_gather", "100_results", "coin_flip");
        // Cost of modes 1, 2 and 3 in turn.
        int[] costs = {500, 2_000, 5_000};
        for (int mode = 1; mode <= 3; mode++) {
            int mastery = instance.getMastery();
            // One short of the cost, the press charges nothing and gives no mastery.
            TensuraPlayerCapability.setMagicule(player, costs[mode - 1] - 1);
            instance.onPressed(player);
            assertEquals(costs[mode - 1] - 1, magicule(player));
            assertEquals(mastery, instance.getMastery());
            TensuraPlayerCapability.setMagicule(player, costs[mode - 1]);
            instance.onPressed(player);
            assertEquals(0, magicule(player), "mode " + mode);
            // The exact cost is spent down to 0. Mastery rises by 1 in modes 2 and 3 but not in
            // mode 1.
            assertEquals(mastery + (mode == 1 ? 0 : 1), instance.getMastery(), "mode " + mode);
            // A hold ends on held tick 0 in every mode.
            assertEquals(0, TestHost.hold(instance, player, 5));
            TestHost.nextMode(instance, player, false);
        }
    }

    @Test
    void raijinTagsTeleportsSpeedsUpDodgesAndLetsTheTaggedBypassNullification() {
        ServerLevel level = TestHost.level();
        LoxSpeedJunkie raijin = UltimateSkills.RAIJIN.get();
        assertRequirement(raijin, UniqueSkills.OBSERVER.get(), ExtraSkills.SPATIAL_DOMINATION.get());
        // The id under which Raijin registers its thought acceleration, read through
        // ThoughtAccelerationSkill.isAccelerated.
        UUID acceleration = UUID.fromString("753d7401-7c9c-49de-ad16-6b2b6e1e6212");
        ServerPlayer lox = TestHost.player(level, "lox");
        ManasSkillInstance tag = TestHost.learn(lox, raijin);
        assertModes(tag, lox, "rajin", "tag", "beasty");
        TestHost.toggle(tag, lox);
        assertTrue(ThoughtAccelerationSkill.isAccelerated(lox, acceleration));
        // While toggled, mastery rises on every sixth tick counted from 0: 12 ticks give two
        // points (ticks 0 and 6), and the thirteenth, tick 12, gives a third.
        for (int i = 0; i < 12; i++) lox.tick();
        assertEquals(2, tag.getMastery(), "ticks 0 and 6");
        lox.tick();
        assertEquals(3, tag.getMastery(), "tick 12");
        TestHost.toggle(tag, lox);
        assertFalse(ThoughtAccelerationSkill.isAccelerated(lox, acceleration));

        // Mode 1: every press pays 100; a new tag costs a twentieth of base magicule and of base aura.
        TensuraPlayerCapability cap = TestHost.cap(lox);
        cap.setBaseMagicule(20_000);
        cap.setBaseAura(20_000);
        cap.setAura(1_000);
        cap.setMagicule(1_199);
        Mob mob = TestHost.mob(level, 11);
        // The mob at 11 blocks is out of reach, yet the press still takes its 100: 1,199 becomes
        // 1,099.
        tag.onPressed(lox);
        assertEquals("tensuraeldritch.skill.no_target", TestHost.lastMessage(lox));
        mob.setPos(8, 0, 0);
        // At 8 blocks the mob is found. This press's 100 leaves 999, below the 1,000 tag cost
        // (20,000 / 20), so no tag is placed.
        tag.onPressed(lox);
        assertEquals("tensuraeldritch.skill.insufficient_magicule", TestHost.lastMessage(lox));
        assertFalse(LoxSpeedJunkie.isTaggedEntity(mob));
        assertEquals(999, magicule(lox));
        // 1,100 covers the 100 fee and the 1,000 magicule, and the 1,000 aura covers the aura
        // twentieth; both end at 0.
        cap.setMagicule(1_100);
        tag.onPressed(lox);
        assertEquals("tensuraeldritch.skill.tag_applied", TestHost.lastMessage(lox));
        // The message's first argument is the tagged mob's description id.
        assertEquals("entity.minecraft.warden", last(lox).getArgs()[0]);
        assertEquals(0, cap.getMagicule());
        assertEquals(0, cap.getAura());
        assertTrue(LoxSpeedJunkie.isTaggedEntity(mob));

        // At game time 2,400 the tag still holds, so a press teleports the player to the mob at x
        // 8 and sets cooldown 10.
        level.setGameTime(2_400);
        cap.setMagicule(100);
        tag.onPressed(lox);
        assertEquals(8, lox.m_20185_(), "teleported on the tag's last tick");
        assertEquals(10, tag.getCoolDown());
        // One tick later the tag has run out. The press places a new tag instead of teleporting
        // and sends exactly one message.
        level.setGameTime(2_401);
        lox.setPos(0, 0, 0);
        cap.setMagicule(1_100);
        cap.setAura(1_000);
        int messages = lox.getMessages().size();
        tag.onPressed(lox);
        assertEquals(0, lox.m_20185_(), "an expired tag is replaced, not followed");
        assertEquals(messages + 1, lox.getMessages().size());
        assertEquals("tensuraeldritch.skill.tag_applied", TestHost.lastMessage(lox));

        // The tagged mob is moved to a nether level, so a press has to cross dimensions.
        ServerLevel nether = new ServerLevel(level.m_7654_(), Level.NETHER);
        level.removeEntity(mob);
        nether.m_7967_(mob);
        mob.setPos(5, 70, 5);
        tag.setCoolDown(0);
        cap.setMagicule(100);
        // Unmastered, the press plays a sound instead of crossing, but still sets cooldown 10.
        tag.onPressed(lox);
        assertSame(level, lox.f_19853_, "not mastered");
        assertEquals(SoundEvents.f_215675_, level.sounds.get(level.sounds.size() - 1).sound());
        assertEquals(10, tag.getCoolDown());
        tag.setMastery(raijin.getMaxMastery());
        cap.setMagicule(100);
        // At full mastery the player moves into the nether, leaves the overworld's entity list and
        // lands on the mob's position.
        tag.onPressed(lox);
        assertSame(nether, lox.f_19853_);
        assertTrue(nether.getEntities().contains(lox) && !level.getEntities().contains(lox));
        assertArrayEquals(new double[] {5, 70, 5}, new double[] {lox.m_20185_(), lox.m_20186_(), lox.m_20189_()});

        // MixinResistSkill: a hit whose direct entity is the tagged one bypasses nullification while Raijin is on.
        ResistSkill resist = ResistanceSkills.SPATIAL_ATTACK_RESISTANCE.get();
        DamageSource viaTagged = new DamageSource("tensura.spatial_attack", mob, lox);
        // No bypass while Raijin is toggled off. A source whose direct entity is not tagged gets
        // no bypass even while it is on.
        assertFalse(resist.isNullificationBypass(viaTagged));
        TestHost.toggle(tag, lox);
        assertTrue(resist.isNullificationBypass(viaTagged));
        assertFalse(resist.isNullificationBypass(DamageSource.m_19370_(lox)));
        // Crouching while pressing clears the tag, and the bypass goes with it.
        lox.setCrouching(true);
        cap.setMagicule(200);
        tag.onPressed(lox);
        assertEquals("tensuraeldritch.skill.tag_cleared", TestHost.lastMessage(lox));
        assertFalse(LoxSpeedJunkie.isTaggedEntity(mob));
        assertFalse(resist.isNullificationBypass(viaTagged));
        // A mode-1 hold ends at once: it charges nothing and the release leaves the base speeds.
        assertEquals(0, TestHost.hold(tag, lox, 5));
        tag.onRelease(lox, 0);
        // Only the crouch press was charged: 200 less 100.
        assertEquals(100, cap.getMagicule());
        assertEquals(0.7, value(lox, Attributes.f_22279_), 1e-9);
        assertEquals(4, value(lox, Attributes.f_22283_), 1e-9);
        TestHost.toggle(tag, lox);

        // Mode 2: held, paying 100 on held ticks 0, 20, 40...
        ServerPlayer beast = TestHost.player(level, "beast");
        ManasSkillInstance beasty = TestHost.learn(beast, raijin);
        TestHost.nextMode(beasty, beast, false);
        // 250 pays for held ticks 0 and 20 at 100 each; the 50 left can't pay on tick 40, which
        // ends the hold.
        TensuraPlayerCapability.setMagicule(beast, 250);
        assertEquals(40, TestHost.hold(beasty, beast, 100));
        // While held, the two attribute values checked rise from 0.7 and 4 to 0.9 and 4.5.
        assertEquals(0.9, value(beast, Attributes.f_22279_), 1e-9);
        assertEquals(4.5, value(beast, Attributes.f_22283_), 1e-9);
        Mob foe = attacker(level, false);
        // Dodging needs Raijin in a slot as well as held.
        assertEquals(1, lost(beast, DamageSource.m_19370_(foe), 1), "Raijin not in a slot");
        TensuraSkillCapability.setSkillInSlot(beast, raijin, 0);
        assertEquals(0, lost(beast, DamageSource.m_19370_(foe), 1), "dodged");
        ServerPlayer calm = TestHost.player(level, "calm");
        TestHost.learn(calm, raijin);
        TensuraSkillCapability.setSkillInSlot(calm, raijin, 0);
        assertEquals(1, lost(calm, DamageSource.m_19370_(foe), 1), "another holder is not holding it");
        // An attacker whose random boolean is true is not dodged.
        assertEquals(1, lost(beast, DamageSource.m_19370_(attacker(level, true)), 1));
        foe.getTags().add(SkillUtils.NEGATE_DODGE_TAG);
        assertEquals(1, lost(beast, DamageSource.m_19370_(foe), 1), "negates dodges");
        // Release sets cooldown 10, puts both attribute values back to 0.7 and 4 and ends the
        // dodging.
        beasty.onRelease(beast, 40);
        assertEquals(10, beasty.getCoolDown());
        assertEquals(0.7, value(beast, Attributes.f_22279_), 1e-9);
        assertEquals(4, value(beast, Attributes.f_22283_), 1e-9);
        assertEquals(1, lost(beast, DamageSource.m_19370_(attacker(level, false)), 1), "released");
    }

    @Test
    void hubrisShadowStateTendrilJawsAndDevour() {
        Hubris hubris = UltimateSkills.HUBRIS.get();
        assertRequirement(hubris, UniqueSkills.PRIDE.get());
        ServerLevel level = TestHost.level();
        ServerPlayer player = TestHost.player(level, "hubris");
        TensuraPlayerCapability cap = TestHost.cap(player);
        ManasSkillInstance instance = TestHost.learn(player, hubris);
        assertModes(instance, player, "hubris", "body_expansion", "shadow_tendril", "jaws_death", "devour");

        TestHost.toggle(instance, player);
        // While toggled, mastery rises on every sixth tick from 0: six ticks give 1 and the
        // seventh gives 2.
        for (int i = 0; i < 6; i++) player.tick();
        assertEquals(1, instance.getMastery(), "tick 0");
        player.tick();
        assertEquals(2, instance.getMastery(), "tick 6");
        // Toggling on gives presence sense at amplifier 6 for 200 ticks.
        MobEffectInstance sense = player.m_21124_(TensuraMobEffects.PRESENCE_SENSE.get());
        assertEquals(6, sense.m_19564_());
        assertEquals(200, sense.m_19557_());
        Mob foe = attacker(level, false);
        // Dodging needs Hubris in a slot and toggled on. It fails for a true random boolean, for
        // sources marked bypassInvul or setMagic, and for an attacker carrying the negate-dodge
        // tag.
        assertEquals(1, lost(player, DamageSource.m_19370_(foe), 1), "Hubris not in a slot");
        TensuraSkillCapability.setSkillInSlot(player, hubris, 0);
        assertEquals(0, lost(player, DamageSource.m_19370_(foe), 1), "dodged");
        ServerPlayer untoggled = TestHost.player(level, "untoggled");
        TestHost.learn(untoggled, hubris);
        TensuraSkillCapability.setSkillInSlot(untoggled, hubris, 0);
        assertEquals(1, lost(untoggled, DamageSource.m_19370_(foe), 1), "another holder has not toggled it on");
        level.removeEntity(untoggled);
        assertEquals(1, lost(player, DamageSource.m_19370_(attacker(level, true)), 1));
        assertEquals(1, lost(player, DamageSource.m_19370_(foe).bypassInvul(), 1));
        assertEquals(1, lost(player, DamageSource.m_19370_(foe).setMagic(), 1));
        foe.getTags().add(SkillUtils.NEGATE_DODGE_TAG);
        assertEquals(1, lost(player, DamageSource.m_19370_(foe), 1), "negates dodges");
        TestHost.toggle(instance, player);
        // Toggling off removes presence sense only at amplifier 6. An amplifier-5 sense added by
        // hand survives a toggle on and off.
        assertFalse(player.m_21023_(TensuraMobEffects.PRESENCE_SENSE.get()), "its amplifier-6 sense goes with it");
        assertEquals(1, lost(player, DamageSource.m_19370_(attacker(level, false)), 1), "toggled off");
        player.m_7292_(new MobEffectInstance(TensuraMobEffects.PRESENCE_SENSE.get(), 200, 5));
        TestHost.toggle(instance, player);
        TestHost.toggle(instance, player);
        assertEquals(5, player.m_21124_(TensuraMobEffects.PRESENCE_SENSE.get()).m_19564_(), "another amplifier stays");
        level.removeEntity(foe);
        instance.setMastery(0);

        // Outside the shadow state, Jaws of Death (20,000) and Devour (100,000) are paid for and refused.
        for (int mode = 3; mode <= 4; mode++) {
            instance.setMode(mode);
            cap.setMagicule(mode == 3 ? 20_000 : 100_000);
            instance.onPressed(player);
            assertEquals(0, cap.getMagicule());
            assertEquals("You need to be in your shadow state", TestHost.lastMessage(player));
            // The refusal goes to the action bar and starts no cooldown, though the magicule is
            // already spent.
            assertTrue(player.getMessages().get(player.getMessages().size() - 1).actionBar());
            assertEquals(0, instance.getCoolDown());
        }

        // Shadow Tendril: 10,000 magicule, reach 2.5, a 250 mob attack and the same dark attack.
        instance.setMode(2);
        Mob beyond = tough(level, 5, 2000);
        cap.setMagicule(10_000);
        instance.onPressed(player);
        assertEquals(0, cap.getMagicule());
        // The mob at 5 blocks is past reach 2.5: the 10,000 is spent, the mob takes no damage and
        // no cooldown starts.
        assertEquals(2000, beyond.m_21223_());
        assertEquals(0, instance.getCoolDown(), "no target");
        Mob close = tough(level, 2, 2000);
        cap.setMagicule(10_000);
        int mastery = instance.getMastery();
        instance.onPressed(player);
        // At 2 blocks the mob takes the two 250 attacks, 2000 → 1500; cooldown 5 and more mastery
        // follow.
        assertEquals(1500, close.m_21223_());
        assertEquals(5, instance.getCoolDown());
        assertTrue(instance.getMastery() > mastery);

        // Body Expansion: 50,000 aura toggles the shadow state.
        instance.setMode(1);
        cap.setAura(50_000);
        // Entering the shadow state spends the 50,000 aura and gives presence concealment at
        // amplifier 3.
        instance.onPressed(player);
        assertEquals(0, cap.getAura());
        assertEquals(3, player.m_21124_(TensuraMobEffects.PRESENCE_CONCEALMENT.get()).m_19564_());
        assertEquals("You have entered your shadow state", TestHost.lastMessage(player));
        level.removeEntity(beyond);
        level.removeEntity(close);

        Mob victim = tough(level, 30, 2000);
        instance.setMode(2);
        cap.setMagicule(10_000);
        instance.onPressed(player);
        assertEquals(1000, victim.m_21223_(), "reach 32.5 and twice 500 in the shadow state");

        instance.setMode(3);
        cap.setMagicule(20_000);
        mastery = instance.getMastery();
        // Jaws of Death brings the victim's checked attribute to 0 and summons evoker fangs at its
        // x of 30. It gives one mastery point and sets cooldown 10.
        instance.onPressed(player);
        assertEquals(0, value(victim, Attributes.f_22279_));
        assertTrue(level.getEntities().stream().anyMatch(e -> e instanceof EvokerFangs && e.m_20185_() == 30));
        assertEquals(mastery + 1, instance.getMastery());
        assertEquals(10, instance.getCoolDown());

        // Devour: 5 dark damage and slowness to all others within 30; the dead give up their skills.
        Mob dying = tough(level, 10, 5);
        for (ManasSkill skill : List.of(ExtraSkills.SOUND_MANIPULATION.get(), ResistanceSkills.SPATIAL_ATTACK_RESISTANCE.get(), UniqueSkills.OBSERVER.get(),
                UniqueSkills.PRIDE.get(), UltimateSkills.TYCHE.get())) TestHost.learn(dying, skill);
        Mob living = tough(level, 20, 20);
        for (ManasSkill skill : List.of(ExtraSkills.SPATIAL_MANIPULATION.get(), IntrisnsicSkills.HIDDEN_VOID.get(), UltimateSkills.TYCHE.get())) {
            TestHost.learn(living, skill);
        }
        Mob outside = TestHost.mob(level, 40);
        // Booleans come out true, floats 0.25, and each int roll at its bound less one.
        player.setRandom(new Rigged(true, 0.25f));
        instance.setMode(4);
        cap.setMagicule(100_000);
        int before = player.getMessages().size();
        // Devour hits everyone within 30 except the caster for 5. The 5-health mob dies, and the
        // 20-health mob drops to 15 and is slowed at amplifier 1 for 100 ticks. The victim at 30
        // is slowed too, while the mob at 40 is untouched.
        instance.onPressed(player);
        assertEquals(0, cap.getMagicule());
        assertEquals(0, dying.m_21223_());
        assertEquals(15, living.m_21223_());
        MobEffectInstance slowness = living.m_21124_(MobEffects.f_19597_);
        assertEquals(1, slowness.m_19564_());
        assertEquals(100, slowness.m_19557_());
        assertTrue(victim.m_21023_(MobEffects.f_19597_));
        assertFalse(outside.m_21023_(MobEffects.f_19597_) || outside.m_21223_() < 20);
        // Exactly three skills are announced, in this order. Of the unique skills only Observer,
        // listed first, is taken before mastery, and Tyche is not taken.
        assertAcquired(player, before, "tensura.skill.sound_manipulation", "tensura.skill.spatial_attack_resistance", "tensura.skill.observer");
        assertFalse(SkillUtils.hasSkill(player, UniqueSkills.PRIDE.get()), "only the first unique before mastery");
        assertFalse(SkillUtils.hasSkill(player, IntrisnsicSkills.HIDDEN_VOID.get()), "a 0.25 roll misses 20%");

        instance.setMastery(hubris.getMaxMastery());
        cap.setMagicule(100_000);
        before = player.getMessages().size();
        instance.onPressed(player);
        // At full mastery Pride and Hidden Void are announced, while Spatial Manipulation and
        // Tyche stay out.
        assertAcquired(player, before, "tensura.skill.pride", "tensuraeldritch.skill.hidden_void");
        assertFalse(SkillUtils.hasSkill(player, ExtraSkills.SPATIAL_MANIPULATION.get()), "the rigged roll picks the last");
        assertFalse(SkillUtils.hasSkill(player, UltimateSkills.TYCHE.get()));
        int sounds = level.sounds.size();
        // Holding right after the press plays no sound, so Devour does not fire again while held.
        TestHost.hold(instance, player, 20);
        assertEquals(sounds, level.sounds.size(), "no second Devour right after the press");

        // A skill of another kind than Skill is passed over by the unique rolls.
        Mob other = tough(level, 15, 5);
        // The mob carrying the anonymous skill is still killed under a 0.01 float roll, and the
        // press runs to the end.
        TestHost.learn(other, new ManasSkill() {});
        player.setRandom(new Rigged(true, 0.01f));
        cap.setMagicule(100_000);
        instance.onPressed(player);
        assertEquals(0, other.m_21223_());

        instance.setMode(1);
        cap.setAura(50_000);
        // A second Body Expansion press leaves the shadow state and removes the concealment.
        instance.onPressed(player);
        assertEquals("You have exited your shadow state", TestHost.lastMessage(player));
        assertFalse(player.m_21023_(TensuraMobEffects.PRESENCE_CONCEALMENT.get()));

        // The Jaws lock lasts through 99 server ticks and lifts on the 100th, back to 0.7: 5
        // seconds at 20 ticks a second.
        for (int i = 0; i < 99; i++) level.m_7654_().tick();
        assertEquals(0, value(victim, Attributes.f_22279_), "locked for 5 seconds");
        level.m_7654_().tick();
        assertEquals(0.7, value(victim, Attributes.f_22279_), 1e-9);
    }

    /** The messages since the given count are gold tensura.skill.acquire announcements of exactly these skills. */
    private static void assertAcquired(Player player, int from, String... skills) {
        List<String> names = new ArrayList<>();
        for (Player.Message message : player.getMessages().subList(from, player.getMessages().size())) {
            MutableComponent text = (MutableComponent) message.text();
            assertEquals("tensura.skill.acquire", text.getKey());
            assertEquals(ChatFormatting.GOLD, text.getStyle().format());
            // Each announcement's first argument is the skill's name component.
            names.add(((MutableComponent) text.getArgs()[0]).getString());
        }
        assertEquals(List.of(skills), names);
    }
}
