/*
 * Drives the mod's unique skills through the host's calls (learning, ticking, toggling, stepping
 * modes, pressing with a set magicule pool, holding) and checks what each leaves behind. Each test
 * builds its own levels and entities with TestHost, acts, then compares magicule spent, cooldown,
 * mastery, effects written as "duration x amplifier", messages, sounds, scheduled ticks and
 * explosions recorded by the level. Damage is seen through a throwaway skill that each target mob
 * learns, which records every attack made on it. Helpers such as roll, nullSphere, superNova and
 * purify repeat a whole setup and assert the shared costs, so that each test body keeps to the
 * outcome it checks.
 */
package com.github.ZenneZa.TensuraEldritch;

import static org.junit.jupiter.api.Assertions.*;

import com.github.ZenneZa.TensuraEldritch.ability.skill.unique.HatedByTheStars;
import com.github.ZenneZa.TensuraEldritch.ability.skill.unique.VoidBreaker;
import com.github.ZenneZa.TensuraEldritch.registry.skill.UniqueSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.intrinsic.CharmSkill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

import org.junit.jupiter.api.Test;

import static com.github.manasmods.tensura.capability.race.TensuraPlayerCapability.getMagicule;
import static com.github.manasmods.tensura.capability.race.TensuraPlayerCapability.setMagicule;

class UniqueSkillsTest {
    private static final MobEffect SPEED = MobEffects.f_19596_, STRENGTH = MobEffects.f_19600_, NAUSEA = MobEffects.f_19604_;

    /** "duration x amplifier" of the entity's effect, or null. */
    private static String fx(LivingEntity entity, MobEffect effect) {
        MobEffectInstance i = entity.m_21124_(effect);
        // The string form lets one list assertion compare several effects at once; null marks an
        // absent effect so assertNull can check a removal.
        return i == null ? null : i.m_19557_() + "x" + i.m_19564_();
    }

    /** The modes the host's mode key steps through, four presses. */
    private static String cycle(ManasSkillInstance in, LivingEntity entity, boolean reverse) {
        StringBuilder modes = new StringBuilder();
        // Four presses show the mode order and where it wraps. "2312" reads as modes 2, 3, 1, 2,
        // that is, three modes in a loop.
        for (int i = 0; i < 4; i++) {
            TestHost.nextMode(in, entity, reverse);
            modes.append(in.getMode());
        }
        return modes.toString();
    }

    private static void press(ManasSkillInstance in, Player player, double magicule) {
        // Setting the pool right before the press gives an exact starting amount, so the pool
        // afterwards shows what the press spent.
        setMagicule(player, magicule);
        in.onPressed(player);
    }

    private static void ticks(LivingEntity entity, int n) {
        for (int i = 0; i < n; i++) entity.tick();
    }

    /** A mob of that health (and max health); its attacks are recorded as "damage id, attacker". */
    private static List<String> hits(Mob mob, float health) {
        // Max health is set before health so that both end at the given value, and the damage
        // taken reads as that value minus the current health.
        mob.m_21051_(Attributes.MAX_HEALTH).setBaseValue(health);
        mob.setHealth(health);
        List<String> hits = new ArrayList<>();
        // The anonymous skill is learned onto the mob so its onBeingDamage runs on each attack; it
        // fills the list returned here, so callers read the hits after acting.
        SkillUtils.learnSkill(mob, new ManasSkill() {
            @Override
            public void onBeingDamage(ManasSkillInstance instance, LivingAttackEvent event) {
                // Entries read like "tensura.spatial_damage, c", where c is the name given to
                // TestHost.player.
                hits.add(event.getSource().getMsgId() + ", " + event.getSource().m_7639_().m_7755_().getString());
            }
        });
        return hits;
    }

    /** A fresh player rolls the d20 (the player's random answers roll - 1) with the effects it had. */
    private static ServerPlayer roll(int roll, MobEffect... had) {
        // Each roll gets its own level and player, so effects from one roll never show up in
        // another.
        ServerPlayer p = TestHost.player(TestHost.level(), "r");
        ManasSkillInstance in = TestHost.learn(p, UniqueSkills.DICEDICEDICE.get());
        // Effects given beforehand let a roll show which ones it removes and which it leaves.
        for (MobEffect effect : had) p.m_7292_(new MobEffectInstance(effect, 100));
        // For a bound of 20 this answers roll - 1, so faces 1..20 map to draws 0..19; roll 20
        // answers 19. A draw with any other bound fails the test.
        p.setRandom(new RandomSource(0) {
            @Override
            public int m_188503_(int bound) {
                assertEquals(20, bound);
                return roll - 1;
            }
        });
        // 500 is the cost; the next line checks that it emptied the pool.
        press(in, p, 500);
        assertEquals(0, getMagicule(p));
        // The cooldown is only bounded to 11..30 here, not pinned to one value.
        assertTrue(in.getCoolDown() >= 11 && in.getCoolDown() <= 30, "cooldown " + in.getCoolDown());
        assertEquals(1, in.getMastery());
        return p;
    }

    /**
     * DiceDiceDice: toggle effect and mastery, mode order, the short-pool case, four roll
     * outcomes, then the Rule of Cool mode.
     */
    @Test
    void diceDiceDice() {
        assertEquals(75000, UniqueSkills.DICEDICEDICE.get().getObtainingEpCost());
        ServerLevel level = TestHost.level();
        level.setGameTime(50);
        ServerPlayer p = TestHost.player(level, "p");
        ManasSkillInstance in = TestHost.learn(p, UniqueSkills.DICEDICEDICE.get());
        // Seven ticks untoggled give no mastery; the same seven toggled give 2.
        ticks(p, 7);
        assertEquals(0, in.getMastery(), "untoggled: no points");
        TestHost.toggle(in, p);
        // Toggling on applies this effect with Integer.MAX_VALUE duration and amplifier 14;
        // toggling off removes it.
        assertEquals(Integer.MAX_VALUE + "x14", fx(p, MobEffects.f_19621_));
        ticks(p, 7);
        assertEquals(2, in.getMastery(), "toggled: a point on ticks 0 and 6");
        TestHost.toggle(in, p);
        assertNull(fx(p, MobEffects.f_19621_));
        // Forward and reverse both give "2121": with two modes the direction makes no difference.
        assertEquals("2121", cycle(in, p, false));
        assertEquals("2121", cycle(in, p, true));

        // One short of the 500 cost: pool, cooldown, mastery and effect count must all stay as
        // they were.
        press(in, p, 499);
        assertEquals(List.of(499.0, 0, 2, 0), List.of(getMagicule(p), in.getCoolDown(), in.getMastery(), p.m_21220_().size()), "short: nothing");

        // Roll 1 removes the given speed, leaves nausea at its original 100x0 and adds two effects
        // of 200 ticks.
        ServerPlayer one = roll(1, SPEED, NAUSEA);
        assertNull(fx(one, SPEED));
        assertEquals(List.of("100x0", "200x2", "200x5"), List.of(fx(one, NAUSEA), fx(one, MobEffects.f_19614_), fx(one, MobEffects.f_19590_)));
        assertEquals("Critical Fail! You rolled a 1.", TestHost.lastMessage(one));

        // Roll 20 does the opposite: nausea goes, speed stays as given, and four effects are
        // added.
        ServerPlayer twenty = roll(20, SPEED, NAUSEA);
        assertNull(fx(twenty, NAUSEA));
        assertEquals(List.of("100x0", "600x20", "200x5", "200x10", "600x1"), List.of(fx(twenty, SPEED), fx(twenty, MobEffects.f_19605_),
                fx(twenty, STRENGTH), fx(twenty, MobEffects.f_19616_), fx(twenty, MobEffects.f_19619_)));
        assertEquals("Critical Success! You rolled a 20.", TestHost.lastMessage(twenty));

        // Rolls 9 and 10 fall on either side of the Fail/Success split in the messages: one effect
        // against two.
        ServerPlayer nine = roll(9);
        assertEquals(List.of(1, "200x5"), List.of(nine.m_21220_().size(), fx(nine, MobEffects.f_19597_)));
        assertEquals("Fail! You rolled a 9.", TestHost.lastMessage(nine));

        ServerPlayer ten = roll(10);
        assertEquals(List.of("200x4", "200x10"), List.of(fx(ten, SPEED), fx(ten, STRENGTH)));
        assertEquals(2, ten.m_21220_().size());
        assertEquals("Success! You rolled a 10.", TestHost.lastMessage(ten));

        // Rule of Cool: the crit bonus turns +10% of the total after 600 server ticks, then +0.5 after 1200 more
        p.setPos(3.5, 2, -1.5);
        in.setMode(2);
        // Mode 2 costs 1000 here, so the pool must end at 0.
        press(in, p, 1000);
        assertEquals(0, getMagicule(p));
        assertEquals("Your dance with fate has begun. Use it wisely", TestHost.lastMessage(p));
        assertEquals(List.of("1200x10", "1200x5", "1200x15", "1200x100"),
                List.of(fx(p, STRENGTH), fx(p, SPEED), fx(p, MobEffects.f_19606_), fx(p, MobEffects.f_19605_)));
        AttributeInstance crit = p.m_21051_(ManasCoreAttributes.CRIT_CHANCE.get());
        // The modifier is looked up by this fixed id, so the checks below follow one modifier as
        // it changes.
        UUID cool = UUID.fromString("f9b2b8b1-8d60-47f5-9259-513d44d9cc22");
        assertEquals(100, crit.getValue());
        assertEquals(100, crit.getModifier(cool).getAmount());
        // The player's position (3.5, 2, -1.5) floors to block (3, 2, -2). 1250 is the level's
        // game time 50 plus 1200, the same 1200 as the effect durations.
        assertEquals(List.of(new Level.ScheduledTick(new BlockPos(3, 2, -2), Blocks.AIR, 1250)), level.scheduledTicks);
        assertTrue(in.getCoolDown() >= 20 && in.getCoolDown() <= 300, "cooldown " + in.getCoolDown());
        assertEquals(3, in.getMastery());
        // Ticks the server rather than the player; after 600 ticks the modifier has become
        // MULTIPLY_TOTAL with amount 0.1.
        for (int i = 0; i < 600; i++) level.m_7654_().tick();
        assertEquals(List.of(AttributeModifier.Operation.MULTIPLY_TOTAL, 0.1), List.of(crit.getModifier(cool).getOperation(), crit.getModifier(cool).getAmount()));
        // 1800 ticks in all; the amount and the attribute's total are then both 0.5.
        for (int i = 0; i < 1200; i++) level.m_7654_().tick();
        assertEquals(List.of(0.5, 0.5), List.of(crit.getModifier(cool).getAmount(), crit.getValue()));
    }

    /** A caster and a mob 8 blocks off in the level; the caster presses Null Sphere; answers the mob's hits. */
    private static List<String> nullSphere(ServerLevel level, boolean mastered, ManasSkill... hostMastered) {
        ServerPlayer c = TestHost.player(level, "c");
        // These skills are mastered before Null Sphere is learned, so callers can compare pulse
        // damage with other spatial skills held.
        for (ManasSkill skill : hostMastered) TestHost.mastered(c, skill);
        // 8 blocks along +x, inside the 10-block reach; 1000 health matches the 1000 that pulses()
        // subtracts from.
        List<String> hits = hits(TestHost.mob(level, 8), 1000);
        ManasSkillInstance in = mastered ? TestHost.mastered(c, UniqueSkills.SPATIALANOMALY.get()) : TestHost.learn(c, UniqueSkills.SPATIALANOMALY.get());
        in.setMode(2);
        press(in, c, 2000);
        assertEquals(0, getMagicule(c));
        // 15 for a fresh instance, 10 when mastered.
        assertEquals(mastered ? 10 : 15, in.getCoolDown());
        // A fresh instance gains its first point from the press; a mastered one stays at 100.
        assertEquals(mastered ? 100 : 1, in.getMastery());
        return hits;
    }

    /** The damage the level's second entity (the mob) took after the server's ticks. */
    private static float pulses(ServerLevel level, int ticks) {
        for (int i = 0; i < ticks; i++) level.m_7654_().tick();
        // Index 1 is the near mob because nullSphere adds the caster before it; a mob added later
        // by the test sits at index 2 and is not read here.
        return 1000 - ((LivingEntity) level.getEntities().get(1)).m_21223_();
    }

    /** A caster of that health primes and detonates Super Nova in the level; answers its instance. */
    private static ManasSkillInstance superNova(ServerLevel level, float health, boolean mastered) {
        ServerPlayer c = TestHost.player(level, "n");
        // Caster health sets the explosion power; see the radius checks in spatialAnomaly.
        c.setHealth(health);
        ManasSkillInstance in = mastered ? TestHost.mastered(c, UniqueSkills.SPATIALANOMALY.get()) : TestHost.learn(c, UniqueSkills.SPATIALANOMALY.get());
        in.setMode(3);
        // The first press primes and the second detonates, so the holder must be dead afterwards.
        press(in, c, 5000);
        press(in, c, 5000);
        assertTrue(c.m_21224_());
        return in;
    }

    /**
     * SpatialAnomaly: Warp, Null Sphere, Super Nova and Void Breaker's Final Breath.
     */
    @Test
    void spatialAnomaly() {
        ServerLevel level = TestHost.level();
        assertEquals(50000, UniqueSkills.SPATIALANOMALY.get().getObtainingEpCost());
        ServerPlayer p = TestHost.player(level, "p");
        ManasSkillInstance in = TestHost.learn(p, UniqueSkills.SPATIALANOMALY.get());
        // Three modes in a loop: forward goes 2, 3, 1, 2, then reverse from 2 goes 1, 3, 2, 1.
        assertEquals("2312", cycle(in, p, false));
        assertEquals("1321", cycle(in, p, true));

        // Warp: 25 blocks along the look, 0.1 up, raised until feet and head blocks are air
        p.setLookAngle(new Vec3(3, 0, 4));
        level.setBlock(new BlockPos(15, 0, 20), Blocks.STONE.defaultBlockState());
        // At y 0.1 the feet block (y 0) is stone. At 1.1 the head block (y 2) is stone, and at 2.1
        // the feet are in it. 3.1 is the first height with both blocks air, giving the expected
        // 3.1.
        level.setBlock(new BlockPos(15, 2, 20), Blocks.STONE.defaultBlockState());
        press(in, p, 500);
        // Rounding to nine decimals drops floating-point noise from adding whole blocks to 0.1.
        assertEquals(List.of(15.0, 3.1, 20.0, 0.0), List.of(p.m_20185_(), Math.round(p.m_20186_() * 1e9) / 1e9, p.m_20189_(), getMagicule(p)));
        assertEquals(SoundEvents.f_11852_, level.sounds.get(0).sound());
        assertEquals(List.of(10, 1), List.of(in.getCoolDown(), in.getMastery()));

        // While Spatial Blockade lasts, the press is refused with a red action-bar message.
        p.m_7292_(new MobEffectInstance(TensuraMobEffects.SPATIAL_BLOCKADE.get(), 100));
        press(in, p, 500);
        Player.Message refused = p.getMessages().get(p.getMessages().size() - 1);
        assertTrue(refused.actionBar());
        assertEquals("tensura.skill.spatial_blockade", refused.text().getString());
        assertEquals(ChatFormatting.RED, ((MutableComponent) refused.text()).getStyle().format());
        // Nothing changed: x is still 15, there is still one sound, and cooldown and mastery are
        // as before.
        assertEquals(List.of(15.0, 1, 10, 1), List.of(p.m_20185_(), level.sounds.size(), in.getCoolDown(), in.getMastery()));
        // Removed so the mastered warp below can run.
        p.m_21195_(TensuraMobEffects.SPATIAL_BLOCKADE.get());

        in.setMastery(100);
        p.setPos(0, 0, 0);
        p.setLookAngle(new Vec3(1, 0, 0));
        // A stone column y 0..11 at x 50. Ten raises from 0.1 reach 10.1 with feet still in stone,
        // and the warp stops there because mastered raises are capped at 10.
        for (int y = 0; y < 12; y++) level.setBlock(new BlockPos(50, y, 0), Blocks.STONE.defaultBlockState());
        press(in, p, 500);
        assertEquals(List.of(50.0, 10.1, 5), List.of(p.m_20185_(), Math.round(p.m_20186_() * 1e9) / 1e9, in.getCoolDown()), "mastered: 50 blocks, at most 10 raises");

        // Null Sphere: pulses from the next tick on, every 20 ticks, on every other living entity within 10 blocks
        ServerLevel sphere = TestHost.level();
        List<String> near = nullSphere(sphere, false);
        // 12 blocks off, outside the 10-block reach, so it must record no hits.
        List<String> far = hits(TestHost.mob(sphere, 12), 1000);
        // Pulses fall on server ticks 1, 21, 41...: 19 ticks give one 50-damage pulse, and 2 more
        // reach tick 21 for 100 in total.
        assertEquals(50, pulses(sphere, 19), "one pulse in the first second");
        assertEquals(100, pulses(sphere, 2));
        assertEquals(List.of("tensura.spatial_damage, c", "tensura.spatial_damage, c"), near);
        assertEquals(List.of(), far);
        // The caster keeps 20 health: the sphere skips its own holder.
        assertEquals(20, ((LivingEntity) sphere.getEntities().get(0)).m_21223_());
        ServerLevel masteredSphere = TestHost.level(), manipulation = TestHost.level(), both = TestHost.level();
        nullSphere(masteredSphere, true);
        nullSphere(manipulation, false, ExtraSkills.SPATIAL_MANIPULATION.get());
        nullSphere(both, false, ExtraSkills.SPATIAL_MANIPULATION.get(), ExtraSkills.SPATIAL_DOMINATION.get());
        // One tick each gives the first pulse. Mastered deals 100, Spatial Manipulation alone 200,
        // and with Spatial Domination added 100.
        assertEquals(List.of(100f, 200f, 100f), List.of(pulses(masteredSphere, 1), pulses(manipulation, 1), pulses(both, 1)));

        ServerLevel shortLevel = TestHost.level();
        ServerPlayer poor = TestHost.player(shortLevel, "s");
        ManasSkillInstance poorIn = TestHost.learn(poor, UniqueSkills.SPATIALANOMALY.get());
        poorIn.setMode(2);
        // One short of the 2000 cost; the extra server tick confirms that no pulse or sound comes
        // later either.
        press(poorIn, poor, 1999);
        shortLevel.m_7654_().tick();
        assertEquals(List.of(1999.0, 0, 0), List.of(getMagicule(poor), shortLevel.sounds.size(), poorIn.getCoolDown()), "short: nothing");

        // Super Nova: prime, unprime by sneaking, prime, detonate
        ServerLevel nova = TestHost.level();
        ServerPlayer n = TestHost.player(nova, "n");
        // Health 10 gives power 100 + ln(11) x 33.33, about 179.9.
        n.setHealth(10);
        ManasSkillInstance ni = TestHost.learn(n, UniqueSkills.SPATIALANOMALY.get());
        ni.setMode(3);
        Mob insideMob = TestHost.mob(nova, 50);
        List<String> inside = hits(insideMob, 1000);
        // (150, 0, 150) lies about 212 blocks from the origin, beyond the 179.9 radius, though
        // each coordinate is inside it.
        Mob corner = TestHost.mob(nova, 150);
        corner.setPos(150, 0, 150);
        List<String> beyond = hits(corner, 1000);
        // Priming spends 5000 and plays a sound.
        press(ni, n, 5000);
        assertEquals(List.of("Super Nova Primed", 0.0), List.of(TestHost.lastMessage(n), getMagicule(n)));
        assertEquals(SoundEvents.f_11736_, nova.sounds.get(0).sound());
        // A second holder in a separate level shows that the priming belongs to each holder.
        ServerPlayer other = TestHost.player(TestHost.level(), "o");
        ManasSkillInstance oi = TestHost.learn(other, UniqueSkills.SPATIALANOMALY.get());
        oi.setMode(3);
        press(oi, other, 5000);
        assertFalse(other.m_21224_(), "priming is per holder: another holder's first press primes its own");
        assertEquals("Super Nova Primed", TestHost.lastMessage(other));
        // Pressing while crouched unprimes, at the same 5000 cost.
        n.setCrouching(true);
        press(ni, n, 5000);
        assertEquals(List.of("Super Nova has been unprimed", 0.0), List.of(TestHost.lastMessage(n), getMagicule(n)));
        n.setCrouching(false);
        // Primes again; no explosion until the next press.
        press(ni, n, 5000);
        assertEquals(List.of(), nova.explosions);
        press(ni, n, 5000);
        float power = (float) (100 + Math.log1p(10) * 33.33);
        assertEquals(1, nova.explosions.size());
        assertEquals(List.of(n, 0.0, 0.0), List.of(nova.explosions.get(0).source(), nova.explosions.get(0).x(), nova.explosions.get(0).z()));
        assertEquals(power, nova.explosions.get(0).radius(), 1e-3);
        // Mob at 50 blocks: (1 - 50/179.9) x 179.9 = 179.9 - 50, about 129.9 damage.
        assertEquals(power - 50, 1000 - insideMob.m_21223_(), 1e-2, "(1 - distance / radius) x power");
        assertEquals(List.of("tensura.space_attack, n"), inside);
        assertEquals(List.of(), beyond, "farther than the radius, though inside its box");
        assertTrue(n.m_21224_());
        assertEquals(List.of(2000, 1), List.of(ni.getCoolDown(), ni.getMastery()));
        // A crouched press after detonating sends no message, because detonating cleared the
        // priming.
        n.setCrouching(true);
        int messages = n.getMessages().size();
        press(ni, n, 5000);
        assertEquals(messages, n.getMessages().size(), "unprimed after detonating");

        ServerLevel capped = TestHost.level(), masteredNova = TestHost.level();
        // Health 20 gives 100 + ln(21) x 33.33, about 201.5, capped to 200.
        superNova(capped, 20, false);
        assertEquals(200, capped.explosions.get(0).radius());
        // Mastered cooldown is 1000, against 2000 unmastered.
        assertEquals(1000, superNova(masteredNova, 5, true).getCoolDown());
        // Health 5 mastered: 100 + 1.79 x 33.33 x 1.5, about 189.6.
        assertEquals(100 + Math.log1p(5) * 33.33 * 1.5, masteredNova.explosions.get(0).radius(), 1e-3, "mastery raises the power");

        // Void Breaker's Final Breath: mastery raises its power the same way
        ServerLevel breath = TestHost.level();
        ServerPlayer b = TestHost.player(breath, "b");
        b.setHealth(1);
        // A VoidBreaker built directly and mastered on the holder.
        ManasSkillInstance bi = TestHost.mastered(b, new VoidBreaker());
        bi.setMode(3);
        press(bi, b, 5000);
        // Health 1: 100 + ln(2) x 33.33 x 1.5, about 134.7.
        assertEquals(100 + Math.log1p(1) * 33.33 * 1.5, breath.explosions.get(0).radius(), 1e-3);
    }

    /** Purify with a fresh cooldown, looking that way; answers the cooldown it left. */
    private static int purify(ManasSkillInstance in, Player p, Vec3 look) {
        p.setLookAngle(look);
        // Clearing the cooldown lets each call press; the cooldown left afterwards is 0 when
        // nothing was in reach.
        in.setCoolDown(0);
        press(in, p, 500);
        assertEquals(0, getMagicule(p));
        return in.getCoolDown();
    }

    /**
     * PureHeart: Purify on four targets, Pure Body, and charm resistance.
     */
    @Test
    void pureHeart() {
        ServerLevel level = TestHost.level();
        ServerPlayer p = TestHost.player(level, "p");
        ManasSkillInstance in = TestHost.learn(p, UniqueSkills.PUREHEART.get());
        assertEquals("2121", cycle(in, p, false));
        assertEquals("2121", cycle(in, p, true));

        // Purify: the living entity in sight within 5 blocks
        Mob undead = TestHost.mob(level, 3, MobType.f_21641_);
        // Gives the undead 6000 health, so the check below shows that Purify leaves its health
        // alone.
        hits(undead, 6000);
        Mob majin = TestHost.mob(level, 0);
        majin.setPos(0, 0, 3);
        TensuraEPCapability.setMajin(majin, true);
        Mob plain = TestHost.mob(level, -3);
        plain.setHealth(4);
        plain.m_7292_(new MobEffectInstance(NAUSEA, 100));
        plain.m_7292_(new MobEffectInstance(SPEED, 100));
        Mob away = TestHost.mob(level, 0);
        away.setPos(0, 0, -6);
        away.setHealth(4);
        for (Mob mob : List.of(undead, majin, plain, away)) TensuraEPCapability.setSpiritualHealth(mob, 5000);

        assertEquals(10, purify(in, p, new Vec3(1, 0, 0)));
        // Half of 5000 would be 2500; the loss is capped at 2000, leaving 3000.
        assertEquals(List.of(3000.0, 6000f), List.of(TensuraEPCapability.getSpiritualHealth(undead), undead.m_21223_()), "half its health, at most 2000");
        assertEquals(10, purify(in, p, new Vec3(0, 0, 1)));
        // The majin loses 10 spiritual health; its health reads 20.
        assertEquals(List.of(4990.0, 20f), List.of(TensuraEPCapability.getSpiritualHealth(majin), majin.m_21223_()));
        assertEquals(10, purify(in, p, new Vec3(-1, 0, 0)));
        // The plain mob heals from 4 to 14; its spiritual health is untouched.
        assertEquals(List.of(5000.0, 14f), List.of(TensuraEPCapability.getSpiritualHealth(plain), plain.m_21223_()));
        // Nausea is removed; speed stays.
        assertEquals(List.of(SPEED), plain.m_21220_().stream().map(MobEffectInstance::m_19544_).toList());
        // Three targets hit, three points.
        assertEquals(3, in.getMastery());
        assertEquals(0, purify(in, p, new Vec3(0, 0, -1)), "no target: no cooldown");
        assertEquals(List.of(5000.0, 4f), List.of(TensuraEPCapability.getSpiritualHealth(away), away.m_21223_()));

        // Pure Body
        in.setMode(2);
        // Mastery reset so the check below can show that one Pure Body press adds exactly one
        // point.
        in.setMastery(0);
        p.setHealth(5);
        p.m_7292_(new MobEffectInstance(NAUSEA, 100));
        p.m_7292_(new MobEffectInstance(SPEED, 1000, 2, true, false, true));
        p.m_7292_(new MobEffectInstance(STRENGTH, 4000, 1));
        p.m_7292_(new MobEffectInstance(TensuraMobEffects.PRESENCE_CONCEALMENT.get(), 300));
        // One short of the 2000 cost: pool and health stay.
        press(in, p, 1999);
        assertEquals(List.of(1999.0, 5f), List.of(getMagicule(p), p.m_21223_()), "short: nothing");
        press(in, p, 2000);
        // Heals to 20 and spends 2000, with cooldown 10 and one mastery point.
        assertEquals(List.of(0.0, 20f, 10, 1), List.of(getMagicule(p), p.m_21223_(), in.getCoolDown(), in.getMastery()));
        assertNull(fx(p, NAUSEA));
        // Nausea is gone. Speed goes from 1000 to 2000 ticks and strength from 4000 to 6000, both
        // keeping their amplifiers; presence concealment stays at 300; three effects are added.
        assertEquals(List.of("2000x2", "6000x1", "300x0", "60x10", "60x10", "20x5"), List.of(fx(p, SPEED), fx(p, STRENGTH),
                fx(p, TensuraMobEffects.PRESENCE_CONCEALMENT.get()), fx(p, MobEffects.f_19617_), fx(p, MobEffects.f_19606_),
                fx(p, TensuraMobEffects.PRESENCE_SENSE.get())));
        MobEffectInstance speed = p.m_21124_(SPEED);
        // The speed effect keeps the three flags it was given at creation.
        assertEquals(List.of(true, false, true), List.of(speed.m_19571_(), speed.m_19572_(), speed.m_19575_()));

        // MixinCharmSkill: Pure Heart in a slot resists charm; otherwise the host's rule
        Mob charmed = TestHost.mob(level, 30);
        // With no Pure Heart in a slot, controlling the mob does not fail.
        assertFalse(CharmSkill.isMindControlFailed(p, charmed, level));
        // Slot 2 now holds Pure Heart, so the same attempt fails.
        TensuraSkillCapability.setSkillInSlot(charmed, UniqueSkills.PUREHEART.get(), 2);
        assertTrue(CharmSkill.isMindControlFailed(p, charmed, level));
        assertTrue(CharmSkill.isMindControlFailed(charmed, p, level), "a player cannot be mind-controlled");
    }

    /**
     * Umbra: tick mastery, the toggled hurt, Shadowmeld, Voidsnare, Eclipse, and HatedByTheStars
     * on a mob.
     */
    @Test
    void umbra() {
        ServerLevel level = TestHost.level();
        ServerPlayer p = TestHost.player(level, "p");
        ManasSkillInstance in = TestHost.learn(p, UniqueSkills.UMBRA.get());
        // Unlike DiceDiceDice, ticks while untoggled still give points.
        ticks(p, 7);
        assertEquals(2, in.getMastery(), "ticks untoggled, a point on ticks 0 and 6");
        assertEquals("2312", cycle(in, p, false));
        assertEquals("1321", cycle(in, p, true));

        // Toggled: a hurt also takes 1% of the holder's spiritual health, unless the target's EP is over twice the holder's
        TensuraEPCapability.setSpiritualHealth(p, 1000);
        TensuraEPCapability.setEP(p, 100);
        // Weak EP 200 is exactly twice the holder's 100, so it is not over; strong EP 201 is.
        Mob weak = TestHost.mob(level, 30), strong = TestHost.mob(level, 40);
        TensuraEPCapability.setEP(weak, 200);
        TensuraEPCapability.setEP(strong, 201);
        for (Mob mob : List.of(weak, strong)) TensuraEPCapability.setSpiritualHealth(mob, 100);
        weak.m_6469_(DamageSource.m_19370_(p), 1);
        assertEquals(100, TensuraEPCapability.getSpiritualHealth(weak), "untoggled");
        TestHost.toggle(in, p);
        // Weak loses 1% of the holder's 1000, from 100 to 90; strong is spared.
        weak.m_6469_(DamageSource.m_19370_(p), 2);
        strong.m_6469_(DamageSource.m_19370_(p), 2);
        TestHost.toggle(in, p);
        assertEquals(List.of(90.0, 100.0), List.of(TensuraEPCapability.getSpiritualHealth(weak), TensuraEPCapability.getSpiritualHealth(strong)));

        // Shadowmeld held: pays 500 on held ticks 0, 20...; a point at held tick 100; the hold ends when short
        setMagicule(p, 3000);
        // 3000 pays 500 on held ticks 0, 20 ... 100, six payments. On tick 120 the pool is short,
        // so the hold ends at 120. The point at tick 100 takes mastery from 2 to 3.
        assertEquals(120, TestHost.hold(in, p, 1000));
        assertEquals(List.of(0.0, 3), List.of(getMagicule(p), in.getMastery()));
        assertEquals(List.of("5x3", "5x5"), List.of(fx(p, TensuraMobEffects.PRESENCE_CONCEALMENT.get()), fx(p, SPEED)));
        ServerPlayer lit = TestHost.player(level, "q");
        lit.setPos(0, 0, -5);
        // Block light 7 at the second player's position lowers the concealment amplifier from 3 to
        // 2.
        level.setBlockLight(new BlockPos(0, 0, -5), 7);
        ManasSkillInstance litIn = TestHost.learn(lit, UniqueSkills.UMBRA.get());
        setMagicule(lit, 500);
        TestHost.hold(litIn, lit, 1);
        assertEquals("5x2", fx(lit, TensuraMobEffects.PRESENCE_CONCEALMENT.get()));

        // Voidsnare held: pays 1000 and strikes the entity in sight within 15 blocks every 20 held ticks
        Mob snared = TestHost.mob(level, 14);
        TensuraEPCapability.setSpiritualHealth(snared, 500);
        in.setMode(2);
        setMagicule(p, 2000);
        // 2000 pays 1000 on held ticks 0 and 20; on tick 40 the pool is short. The target loses
        // 100 spiritual health and mastery goes from 3 to 5.
        assertEquals(40, TestHost.hold(in, p, 1000));
        assertEquals(List.of(0.0, 5, 400.0, "30x200"),
                List.of(getMagicule(p), in.getMastery(), TensuraEPCapability.getSpiritualHealth(snared), fx(snared, MobEffects.f_19597_)));

        // Eclipse pressed: pays 10000
        in.setMode(3);
        // One short of 10000: no sound and no cooldown.
        press(in, p, 9999);
        assertEquals(List.of(9999.0, 0, 0), List.of(getMagicule(p), level.sounds.size(), in.getCoolDown()), "short: nothing");
        press(in, p, 10000);
        assertEquals(0, getMagicule(p));
        assertEquals(SoundEvents.f_12626_, level.sounds.get(0).sound());
        // Eclipse reaches the other player but neither its own holder nor the mob.
        assertEquals(List.of("200x1", "100x0"), List.of(fx(lit, MobEffects.f_216964_), fx(lit, TensuraMobEffects.ANTI_SKILL.get())));
        assertNull(fx(p, MobEffects.f_216964_));
        assertNull(fx(snared, MobEffects.f_216964_));
        // Cooldown 40 after Eclipse.
        assertEquals(40, in.getCoolDown());

        // Hated by the Stars: a holder that is not a player is skipped
        Mob holder = TestHost.mob(level, 50);
        // Pressing on a mob holder must return without throwing.
        assertDoesNotThrow(() -> TestHost.learn(holder, new HatedByTheStars()).onPressed(holder));
    }
}
