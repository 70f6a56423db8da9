/*
 * Runs each extra skill through a server level of the host. First it probes the skill's unlock
 * check, meetEPRequirement, just above and below each threshold, with each other condition removed
 * in turn, and against a client-side player that never qualifies. Then a learned instance is
 * pressed or held, and the effect is read back from health, spiritual health, effects, magicule,
 * souls, chat messages, cooldown and mastery. Scrying answers a second after the press, so its
 * helper ticks the server before the message is read. The tests share the global event bus, so a
 * listener filters by its own level.
 */
package com.github.ZenneZa.TensuraEldritch;

import static com.github.ZenneZa.TensuraEldritch.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.github.ZenneZa.TensuraEldritch.ability.skill.extra.AstralGrasp;
import com.github.ZenneZa.TensuraEldritch.ability.skill.extra.AstralPurification;
import com.github.ZenneZa.TensuraEldritch.ability.skill.extra.ForbiddenKnowledge;
import com.github.ZenneZa.TensuraEldritch.ability.skill.extra.HolyChant;
import com.github.ZenneZa.TensuraEldritch.ability.skill.extra.HorrificIncantation;
import com.github.ZenneZa.TensuraEldritch.ability.skill.extra.Scrying;
import com.github.ZenneZa.TensuraEldritch.ability.skill.extra.VoidWhisper;
import com.github.ZenneZa.TensuraEldritch.registry.effect.EldritchMobEffects;
import com.github.ZenneZa.TensuraEldritch.registry.items.EldritchMobDropItems;
import com.github.ZenneZa.TensuraEldritch.registry.skill.ExtraSkills;
import com.github.ZenneZa.TensuraEldritch.registry.sounds.Sounds;
import com.github.ZenneZa.TensuraEldritch.world.EldritchGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.junit.jupiter.api.Test;

class ExtraSkillsTest {
    private static double shp(LivingEntity entity) {
        return TensuraEPCapability.getSpiritualHealth(entity);
    }

    /** "duration/amplifier" of the entity's effect, or null without it. */
    private static String fx(LivingEntity entity, MobEffect effect) {
        MobEffectInstance instance = entity.m_21124_(effect);
        return instance == null ? null : instance.m_19557_() + "/" + instance.m_19564_();
    }

    private static GameRules.BooleanValue rule(Level level, GameRules.Key<GameRules.BooleanValue> key) {
        // Returns the level's live rule value, so calling set on it changes the rule for every
        // later requirement check in that level.
        return level.m_46469_().getRule(key);
    }

    /** Presses Scrying and lets the server tick through the second before its answer. */
    private static void scry(ManasSkillInstance instance, ServerPlayer seer) {
        instance.onPressed(seer);
        // Twenty server ticks make one second; the answer arrives only after them, so the last
        // message is read once the loop is done.
        for (int i = 0; i < 20; i++) seer.f_19853_.m_7654_().tick();
    }

    private static boolean clientMeets(TensuraSkill skill, Level level) {
        // Passes an EP far above every threshold, so a false answer can only come from the player
        // being on the client side.
        return skill.meetEPRequirement(new LocalPlayer(level, "Client"), 1e12);
    }

    @Test
    void forbiddenKnowledgeNeedsWardenKillsAndAddsLearnAndMasteryPoints() {
        ServerLevel level = level();
        ServerPlayer p = player(level, "Fk");
        ForbiddenKnowledge fk = ExtraSkills.FORBIDDEN_KNOWLEDGE.get();
        // This stat counts the warden kills; 24 fail and one more passes, so the bar is 25.
        Stat<?> wardens = Stats.f_12986_.m_12902_(EntityType.f_217015_);
        p.awardStat(wardens, 24);
        assertFalse(fk.meetEPRequirement(p, 10_000));
        p.awardStat(wardens, 1);
        assertTrue(fk.meetEPRequirement(p, 10_000));
        // EP must also reach 10,000; 9,999 fails even with the kills.
        assertFalse(fk.meetEPRequirement(p, 9_999));
        assertFalse(clientMeets(fk, level));

        ManasSkillInstance other = learn(p, ExtraSkills.VOID_WHISPER.get());
        // Without Forbidden Knowledge the bonus stays at the 2 passed in. Learning it lifts the
        // bonus to 8 even outside a slot, while the learn point goes from 1 to 10 only once it
        // sits in a slot.
        assertEquals(2, SkillUtils.getBonusMasteryPoint(other, p, 2));
        learn(p, fk);
        assertEquals(1, SkillUtils.getEarningLearnPoint(other, p, false), "learned but not in a slot");
        assertEquals(8, SkillUtils.getBonusMasteryPoint(other, p, 2));
        TensuraSkillCapability.setSkillInSlot(p, fk, 2);
        assertEquals(10, SkillUtils.getEarningLearnPoint(other, p, false));
        ((TensuraSkill) other.getSkill()).addMasteryPoint(other, p);
        // With Forbidden Knowledge slotted, one call to addMasteryPoint leaves the other skill's
        // mastery at 7.
        assertEquals(7, other.getMastery());
    }

    @Test
    void voidWhisperBlastsAndMaddensTheMobsWithin10Blocks() {
        ServerLevel level = level();
        ServerPlayer p = player(level, "Vw");
        VoidWhisper vw = ExtraSkills.VOID_WHISPER.get();
        ManasSkillInstance sound = learn(p, com.github.manasmods.tensura.registry.skill.ExtraSkills.SOUND_MANIPULATION.get());
        // Three conditions must all hold: a record has been played, Sound Manipulation is at full
        // mastery, and EP is above 15,000. 15,001 passes and 15,000 fails.
        assertFalse(vw.meetEPRequirement(p, 15_001), "no record played");
        p.awardStat(Stats.f_12988_.m_12902_(Stats.f_12965_), 1);
        assertFalse(vw.meetEPRequirement(p, 15_001), "sound manipulation not mastered");
        sound.setMastery(sound.getSkill().getMaxMastery());
        assertTrue(vw.meetEPRequirement(p, 15_001));
        assertFalse(vw.meetEPRequirement(p, 15_000));
        assertFalse(clientMeets(vw, level));

        List<DamageSource> sources = new ArrayList<>();
        // The listener stays on the global bus after this test, so it keeps only hurt events from
        // this test's level.
        MinecraftForge.EVENT_BUS.addListener(LivingHurtEvent.class, e -> {
            if (e.getEntity().m_9236_() == level) sources.add(e.getSource());
        });
        // Mobs at x 3, -8 and 15 around the player at the origin: the first two are within the
        // 10-block reach on either side, the third is not.
        Mob near = mob(level, 3), near2 = mob(level, -8), far = mob(level, 15);
        ManasSkillInstance instance = learn(p, vw);
        instance.onPressed(p);
        // Each mob in reach drops from 20 to 10, a 10-point blast. Only two hurt events fire, so
        // the far mob and the caster are not hit.
        assertEquals(List.of(10F, 10F, 20F), List.of(near.m_21223_(), near2.m_21223_(), far.m_21223_()));
        assertEquals(2, sources.size());
        for (DamageSource source : sources) {
            assertEquals("tensura.sonic_blast", source.getMsgId());
            assertSame(p, source.m_7639_());
        }
        assertEquals("240/0", fx(near, TensuraMobEffects.INSANITY.get()));
        assertEquals("240/0", fx(near2, TensuraMobEffects.INSANITY.get()));
        assertNull(fx(p, TensuraMobEffects.INSANITY.get()));
        assertNull(fx(far, TensuraMobEffects.INSANITY.get()));
        assertSame(Sounds.VOID_WHISPER.get(), level.sounds.get(0).sound());
        assertEquals(5, instance.getCoolDown());
        assertEquals(1, instance.getMastery());

        // A 40-health mob at x 5 shows the blast at full mastery: it drops to 20, so the damage
        // has doubled from 10 to 20.
        Mob big = mob(level, 5);
        big.m_21051_(Attributes.MAX_HEALTH).setBaseValue(40);
        big.setHealth(40);
        instance.setMastery(vw.getMaxMastery());
        instance.onPressed(p);
        assertEquals(20, big.m_21223_());
        // A mob that already has insanity goes up one amplifier, 0 to 1, and the duration still
        // reads 240.
        assertEquals("240/1", fx(near, TensuraMobEffects.INSANITY.get()), "a second whisper deepens it");
    }

    @Test
    void horrificIncantationDrainsSpiritualHealthAndMaddensWhileTheMagiculeLasts() {
        ServerLevel level = level();
        ServerPlayer p = player(level, "Hi");
        HorrificIncantation chant = ExtraSkills.HORRIFIC_INCANTATION.get();
        ManasSkillInstance vw = mastered(p, ExtraSkills.VOID_WHISPER.get());
        cap(p).setSoulPoints(5_000_000);
        TensuraEPCapability.setEP(p, 20_000);
        TensuraEPCapability.setChaos(p, true);
        // Chaos is set, but while the pathed-skills rule is on the player must also be majin;
        // turning the rule off drops that need.
        assertFalse(chant.meetEPRequirement(p, 20_000), "not majin, rule on");
        rule(level, EldritchGamerules.PATHED_SKILLS).set(false);
        assertTrue(chant.meetEPRequirement(p, 20_000));
        rule(level, EldritchGamerules.PATHED_SKILLS).set(true);
        TensuraEPCapability.setMajin(p, true);
        assertTrue(chant.meetEPRequirement(p, 20_000));
        assertFalse(chant.meetEPRequirement(p, 19_999));
        // Each remaining condition is knocked out alone: 5,000,000 souls, EP of 20,000 both stored
        // and passed in, and Void Whisper at full mastery.
        cap(p).setSoulPoints(4_999_999);
        assertFalse(chant.meetEPRequirement(p, 20_000));
        cap(p).setSoulPoints(5_000_000);
        TensuraEPCapability.setEP(p, 19_999);
        assertFalse(chant.meetEPRequirement(p, 20_000));
        TensuraEPCapability.setEP(p, 20_000);
        vw.setMastery(vw.getMastery() - 1);
        assertFalse(chant.meetEPRequirement(p, 20_000));
        assertFalse(clientMeets(chant, level));

        ManasSkillInstance instance = learn(p, chant);
        Mob near = mob(level, 5), far = mob(level, 15);
        // All three start at 1000 spiritual health, so the drain can be compared across them.
        for (LivingEntity e : List.of(p, near, far)) TensuraEPCapability.setSpiritualHealth(e, 1000);
        TensuraPlayerCapability.setMagicule(p, 6_500);
        // The cost is paid every 20 held ticks: six payments of 1,000 on ticks 0 to 100 take 6,000
        // of 6,500. The 500 left cannot cover tick 120, which ends the hold.
        assertEquals(120, hold(instance, p, 1000), "paid on held ticks 0..100, out of magicule on 120");
        assertEquals(500, TensuraPlayerCapability.getMagicule(p));
        // Each payment takes 1% of spiritual health from the caster and from mobs within reach:
        // 1000 × 0.99^6 ≈ 941.5. The mob 15 blocks away is out of reach and keeps 1000.
        assertEquals(1000 * Math.pow(0.99, 6), shp(p), 0.01);
        assertEquals(shp(p), shp(near), 0.01);
        assertEquals(1000, shp(far));
        // Insanity goes to nearby mobs every 100 held ticks, the second grant raising the
        // amplifier to 1; the caster is spared.
        assertEquals("600/1", fx(near, TensuraMobEffects.INSANITY.get()), "given on held ticks 0 and 100");
        assertNull(fx(far, TensuraMobEffects.INSANITY.get()));
        assertNull(fx(p, TensuraMobEffects.INSANITY.get()));
        // The release, not the hold, gives the mastery point and sets cooldown 10.
        instance.onRelease(p, 120);
        assertEquals(1, instance.getMastery());
        assertEquals(10, instance.getCoolDown());
    }

    @Test
    void astralGraspTakesSoulsAndAfterSevenSecondsImprisonsTheTarget() {
        ServerLevel level = level();
        ServerPlayer p = player(level, "Ag");
        AstralGrasp grasp = ExtraSkills.ASTRAL_GRASP.get();
        TensuraEPCapability.setMajin(p, true);
        ManasSkillInstance incantation = mastered(p, ExtraSkills.HORRIFIC_INCANTATION.get());
        cap(p).setTrueDemonLord(true);
        cap(p).setSoulPoints(10_000_000);
        TensuraEPCapability.setEP(p, 10_000);
        // Tested conditions: chaos while the rule is on, true demon lord, 10,000,000 souls, EP of
        // 10,000 and Horrific Incantation at full mastery. Each is removed alone to see the check
        // fail.
        assertFalse(grasp.meetEPRequirement(p, 10_000), "not chaos, rule on");
        TensuraEPCapability.setChaos(p, true);
        assertTrue(grasp.meetEPRequirement(p, 10_000));
        assertFalse(grasp.meetEPRequirement(p, 9_999));
        cap(p).setSoulPoints(9_999_999);
        assertFalse(grasp.meetEPRequirement(p, 10_000));
        cap(p).setSoulPoints(10_000_000);
        TensuraEPCapability.setEP(p, 9_999);
        assertFalse(grasp.meetEPRequirement(p, 10_000));
        TensuraEPCapability.setEP(p, 10_000);
        cap(p).setTrueDemonLord(false);
        assertFalse(grasp.meetEPRequirement(p, 10_000));
        cap(p).setTrueDemonLord(true);
        incantation.setMastery(incantation.getMastery() - 1);
        assertFalse(grasp.meetEPRequirement(p, 10_000));
        assertFalse(clientMeets(grasp, level));

        ManasSkillInstance instance = learn(p, grasp);
        Mob target = mob(level, 5);
        TensuraEPCapability.setSpiritualHealth(target, 1000);
        // The cast takes seven seconds of holding, 140 ticks at 20 a second, and a toll of 300,000
        // souls: 10,000,000 falls to 9,700,000.
        assertEquals(140, hold(instance, p, 1000));
        assertEquals(9_700_000, cap(p).getSoulPoints());
        // A progress message goes out on every held tick, so message 60 is the one at three
        // seconds.
        assertEquals("0/7 seconds", p.getMessages().get(0).text().getString());
        assertEquals("3/7 seconds", p.getMessages().get(60).text().getString());
        assertEquals("Astral Grasp succeeded!", lastMessage(p));
        // On success the target gets three effects, for 600, 600 and 60 ticks, and its spiritual
        // health falls from 1000 to a quarter, 250.
        assertEquals("600/50", fx(target, MobEffects.f_19597_));
        assertEquals("600/10", fx(target, MobEffects.f_19604_));
        assertEquals("60/0", fx(target, TensuraMobEffects.INFINITE_IMPRISONMENT.get()));
        assertEquals(250, shp(target), 0.01);
        assertEquals(1, instance.getMastery());

        // One soul short of the 300,000 toll: the hold stops on held tick 1 with a message, and
        // the souls stay as they were.
        cap(p).setSoulPoints(299_999);
        assertEquals(1, hold(instance, p, 1000));
        assertEquals("Not enough souls!", lastMessage(p));
        assertEquals(299_999, cap(p).getSoulPoints());

        cap(p).setSoulPoints(10_000_000);
        // Facing +z loses the mob standing at +x, so the hold ends on held tick 0 with the cancel
        // message.
        p.setLookAngle(new Vec3(0, 0, 1));
        assertEquals(0, hold(instance, p, 1000));
        assertEquals("Line of sight lost! Skill canceled.", lastMessage(p));
        p.setLookAngle(new Vec3(1, 0, 0));
        // Held tick 0 passes while facing the mob. Losing sight on tick 1 ends the hold before the
        // soul toll, as the unchanged 10,000,000 shows.
        assertTrue(instance.onHeld(p, 0));
        p.setLookAngle(new Vec3(0, 0, 1));
        assertFalse(instance.onHeld(p, 1));
        assertEquals(10_000_000, cap(p).getSoulPoints(), "no souls for a target lost before the toll");
    }

    @Test
    void holyChantHealsSpiritualHealthAndRegeneratesWhileTheMagiculeLasts() {
        ServerLevel level = level();
        ServerPlayer p = player(level, "Hc");
        HolyChant chant = ExtraSkills.HOLY_CHANT.get();
        ManasSkillInstance vw = mastered(p, ExtraSkills.VOID_WHISPER.get());
        // This stat counts eaten holy essence; two are needed.
        Stat<?> essence = Stats.f_12982_.m_12902_(EldritchMobDropItems.HOLY_ESSENCE.get());
        p.awardStat(essence, 1);
        TensuraEPCapability.setChaos(p, true);
        assertFalse(chant.meetEPRequirement(p, 15_000), "one holy essence eaten");
        p.awardStat(essence, 1);
        assertTrue(chant.meetEPRequirement(p, 15_000));
        assertFalse(chant.meetEPRequirement(p, 14_999));
        // The rule works the other way here than for Horrific Incantation. With the rule on the
        // player needs chaos; with the rule off chaos isn't needed, but a majin player is refused.
        TensuraEPCapability.setChaos(p, false);
        assertFalse(chant.meetEPRequirement(p, 15_000), "not chaos, rule on");
        rule(level, EldritchGamerules.PATHED_SKILLS).set(false);
        assertTrue(chant.meetEPRequirement(p, 15_000));
        TensuraEPCapability.setMajin(p, true);
        assertFalse(chant.meetEPRequirement(p, 15_000), "majin, rule off");
        TensuraEPCapability.setMajin(p, false);
        vw.setMastery(vw.getMastery() - 1);
        assertFalse(chant.meetEPRequirement(p, 15_000));
        assertFalse(clientMeets(chant, level));

        ManasSkillInstance instance = learn(p, chant);
        Mob near = mob(level, 5), far = mob(level, 15);
        for (LivingEntity e : List.of(p, near, far)) TensuraEPCapability.setSpiritualHealth(e, 1000);
        TensuraPlayerCapability.setMagicule(p, 5_000);
        // Six payments of 800 on held ticks 0 to 100 take 4,800 of the 5,000. The 200 left cannot
        // cover tick 120.
        assertEquals(120, hold(instance, p, 1000), "paid on held ticks 0..100, out of magicule on 120");
        assertEquals(200, TensuraPlayerCapability.getMagicule(p), 1e-9);
        // Each payment heals 1% of spiritual health on the caster and on mobs within reach: 1000 ×
        // 1.01^6 ≈ 1061.5.
        assertEquals(1000 * Math.pow(1.01, 6), shp(p), 0.01);
        assertEquals(shp(p), shp(near), 0.01);
        assertEquals(1000, shp(far));
        // The effect goes to nearby mobs every 100 held ticks, the amplifier rising to 1 on the
        // second grant; the caster and the far mob get none.
        assertEquals("600/1", fx(near, MobEffects.f_19605_), "given on held ticks 0 and 100");
        assertNull(fx(far, MobEffects.f_19605_));
        assertNull(fx(p, MobEffects.f_19605_));
        instance.onRelease(p, 120);
        assertEquals(1, instance.getMastery());
        assertEquals(10, instance.getCoolDown());
    }

    @Test
    void scryingRevealsANamedOnlinePlayersPositionWithinItsError() {
        ServerLevel level = level();
        ServerPlayer p = player(level, "Seer");
        Scrying scry = ExtraSkills.SCRY.get();
        // The bar is 200,000 EP, and with the SCRY_ENABLED rule off even 1e9 is refused.
        assertTrue(scry.meetEPRequirement(p, 200_000));
        assertFalse(scry.meetEPRequirement(p, 199_999));
        rule(level, EldritchGamerules.SCRY_ENABLED).set(false);
        assertFalse(scry.meetEPRequirement(p, 1e9));
        assertFalse(clientMeets(scry, level));

        ServerLevel nether = new ServerLevel(level.m_7654_(), Level.NETHER);
        nether.f_46441_ = new RandomSource(0) {
            @Override
            public double m_188500_() {
                return 0; // every offset at its lowest: minus half the error
            }
        };
        ServerPlayer bob = player(nether, "Bob");
        // The target stands at (100, 64, -30) in the nether. Its current EP is just above 200,000;
        // at 200,000 exactly it is immune.
        bob.setPos(100, 64, -30);
        TensuraEPCapability.setCurrentEP(bob, 200_001);
        ManasSkillInstance instance = learn(p, scry);
        instance.onPressed(p);
        // Nineteen ticks bring no answer; the twentieth does.
        for (int i = 0; i < 19; i++) level.m_7654_().tick();
        assertTrue(p.getMessages().isEmpty(), "the answer comes a second after the press");
        level.m_7654_().tick();
        // This press had no named item in the main hand, so the answer asks for one.
        assertEquals("You must hold an item with the player's name in your main hand!", lastMessage(p));
        p.setMainHandItem(new ItemStack(Items.MILK_BUCKET).setHoverName(Component.m_237113_("Alice")));
        scry(instance, p);
        assertEquals("No player found with that name!", lastMessage(p));
        // The item name is in brackets and in a different letter case from the player's name, and
        // it still finds the player.
        p.setMainHandItem(new ItemStack(Items.MILK_BUCKET).setHoverName(Component.m_237113_("[bOB]")));
        scry(instance, p);
        // Unmastered, the error is 1,000, so with the random at 0 each axis is off by -500: 100 →
        // -400, 64 → -436, -30 → -530. No dimension is named.
        assertEquals("Target is approximately at: X=-400.00, Y=-436.00, Z=-530.00", lastMessage(p));
        // A successful scry sets cooldown 600 and gives one mastery point.
        assertEquals(600, instance.getCoolDown());
        assertEquals(1, instance.getMastery());

        // At exactly 200,000 current EP the target is immune.
        TensuraEPCapability.setCurrentEP(bob, 200_000);
        scry(instance, p);
        assertEquals("The target is immune to scrying!", lastMessage(p));
        TensuraEPCapability.setCurrentEP(bob, 200_001);
        instance.setMastery(scry.getMaxMastery());
        scry(instance, p);
        // At full mastery the error halves to 500, so each axis is off by -250 (100 → -150), and
        // the dimension is named.
        assertEquals("Target found at: X=-150.00, Y=-186.00, Z=-280.00 in minecraft:the_nether", lastMessage(p));
        ServerPlayer eve = player(nether, "Eve");
        TensuraEPCapability.setCurrentEP(eve, 200_001);
        learn(eve, ResistanceSkills.SPATIAL_ATTACK_NULLIFICATION.get());
        p.setMainHandItem(new ItemStack(Items.MILK_BUCKET).setHoverName(Component.m_237113_("Eve")));
        scry(instance, p);
        // Spatial Attack Nullification on its own makes a player immune.
        assertEquals("The target is immune to scrying!", lastMessage(p), "nullification without resistance");
        p.setMainHandItem(new ItemStack(Items.MILK_BUCKET).setHoverName(Component.m_237113_("[bOB]")));
        // Spatial Attack Resistance brings the error back to 1,000, giving the -500 offsets again
        // even at full mastery.
        learn(bob, ResistanceSkills.SPATIAL_ATTACK_RESISTANCE.get());
        scry(instance, p);
        assertEquals("Target found at: X=-400.00, Y=-436.00, Z=-530.00 in minecraft:the_nether", lastMessage(p));
        // Nullification added on top of resistance makes the target immune.
        learn(bob, ResistanceSkills.SPATIAL_ATTACK_NULLIFICATION.get());
        scry(instance, p);
        assertEquals("The target is immune to scrying!", lastMessage(p));
    }

    @Test
    void astralPurificationChargesItsCostCleansesAndProtectsTheTarget() {
        ServerLevel level = level();
        ServerPlayer p = player(level, "Ap");
        AstralPurification purification = ExtraSkills.ASTRAL_PURIFICATION.get();
        TensuraEPCapability.setChaos(p, true);
        ManasSkillInstance chant = mastered(p, ExtraSkills.HOLY_CHANT.get());
        cap(p).setTrueHero(true);
        // Tested conditions: majin while the rule is on, true hero, Holy Chant at full mastery and
        // EP of 10,000; chaos is set throughout.
        assertFalse(purification.meetEPRequirement(p, 10_000), "not majin, rule on");
        TensuraEPCapability.setMajin(p, true);
        assertTrue(purification.meetEPRequirement(p, 10_000));
        assertFalse(purification.meetEPRequirement(p, 9_999));
        cap(p).setTrueHero(false);
        assertFalse(purification.meetEPRequirement(p, 10_000));
        cap(p).setTrueHero(true);
        chant.setMastery(chant.getMastery() - 1);
        assertFalse(purification.meetEPRequirement(p, 10_000));
        assertFalse(clientMeets(purification, level));

        MobEffect protection = EldritchMobEffects.ASTRALPROTECTION.get();
        Mob mob = mob(level, 5);
        // Two effects go on the mob, so the cleanse can be seen removing one and keeping the
        // other.
        mob.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100));
        mob.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 100));
        ManasSkillInstance instance = learn(p, purification);
        // One short of the 50,000 cost: nothing is removed, no cooldown starts and the
        // lack-of-magicule message is sent.
        TensuraPlayerCapability.setMagicule(p, 49_999);
        instance.onPressed(p);
        assertEquals(List.of(MobEffects.f_19614_, MobEffects.f_19596_), List.copyOf(mob.m_21221_().keySet()));
        assertEquals(0, instance.getCoolDown());
        assertEquals("tensura.skill.lack_magicule", lastMessage(p));

        TensuraPlayerCapability.setMagicule(p, 150_000);
        // Facing away, the cast misses with a red not-targeted message. It still sets cooldown 20
        // and, as the final magicule check shows, still takes 50,000.
        p.setLookAngle(new Vec3(0, 0, 1));
        instance.onPressed(p);
        MutableComponent missed = (MutableComponent) p.getMessages().get(p.getMessages().size() - 1).text();
        assertEquals("tensura.targeting.not_targeted", missed.getKey());
        assertEquals(ChatFormatting.RED, missed.getStyle().format());
        assertEquals(20, instance.getCoolDown());
        assertEquals(0, instance.getMastery());

        p.setLookAngle(new Vec3(1, 0, 0));
        instance.setCoolDown(0);
        instance.onPressed(p);
        // A hit removes the first effect, keeps the second and adds protection for 2400 ticks at
        // amplifier 1; the attribute checked then reads 100.
        assertEquals(List.of(MobEffects.f_19596_, protection), List.copyOf(mob.m_21221_().keySet()));
        assertEquals("2400/1", fx(mob, protection));
        assertEquals(100, mob.m_21051_(Attributes.f_22284_).getValue());
        assertEquals(20, instance.getCoolDown());
        assertEquals(1, instance.getMastery());
        // Milk cures the remaining effect but not the protection.
        mob.curePotionEffects(new ItemStack(Items.MILK_BUCKET));
        assertEquals(List.of(protection), List.copyOf(mob.m_21221_().keySet()));

        // One tick brings the protection to 2399. The mastered recast leaves it at 2399/1, so a
        // running protection is not renewed, and the cooldown halves to 10.
        mob.tick();
        instance.setMastery(purification.getMaxMastery());
        instance.onPressed(p);
        assertEquals("2399/1", fx(mob, protection));
        assertEquals(10, instance.getCoolDown());
        // 150,000 less the miss, the first hit and this hit, 50,000 each, leaves 0.
        assertEquals(0, TensuraPlayerCapability.getMagicule(p), "three casts of 50,000");
    }
}
