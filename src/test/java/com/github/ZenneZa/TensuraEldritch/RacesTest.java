/*
 * Tests the mod's races, each looked up in Tensura's race registry by its EldritchRaces id,
 * against a player provided by TestHost. It covers four things: the evolution graph in both
 * directions, evolution progress from base EP and from the item stat, the flight toggle of
 * raceAbility, and the one intrinsic skill of Abyss Lord. The threshold test changes a config
 * value and sets it back to 100,000 in finally, so later tests see that value again.
 */
package com.github.ZenneZa.TensuraEldritch;

import static org.junit.jupiter.api.Assertions.*;

import com.github.ZenneZa.TensuraEldritch.config.EldritchConfig;
import com.github.ZenneZa.TensuraEldritch.registry.items.EldritchMobDropItems;
import com.github.ZenneZa.TensuraEldritch.registry.race.EldritchRaces;
import com.github.ZenneZa.TensuraEldritch.registry.skill.IntrisnsicSkills;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.items.TensuraMobDropItems;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import java.util.List;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.stats.Stats;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

class RacesTest {
    /**
     * Under JUnit's default per-method lifecycle, every test gets a new level and player.
     * Magicule, aura and stats set in one test therefore do not carry into another.
     */
    private final ServerLevel level = TestHost.level();
    private final ServerPlayer player = TestHost.player(level, "Abyss");

    private static Race race(ResourceLocation id) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(id);
    }

    private static List<Race> races(ResourceLocation... ids) {
        return List.of(ids).stream().map(RacesTest::race).toList();
    }

    /**
     * Compares identity index by index. The evolution lists must hold the very instances that are
     * registered, in the same order, not just equal ones.
     */
    private static void assertSameRaces(List<Race> expected, List<Race> actual) {
        assertEquals(expected.size(), actual.size());
        for (int i = 0; i < expected.size(); i++) assertSame(expected.get(i), actual.get(i));
    }

    @Test
    void evolutionLineLeadsForwardAndBackToTheRegisteredRaces() {
        // The line branches once, at Abyssling, into Abyss Hearald and Anchored Being. Every
        // previous-evolution list points back to a single predecessor.
        assertSameRaces(races(EldritchRaces.ABYSSLING), race(EldritchRaces.VOID_SPAWN).getNextEvolutions(player));
        assertSameRaces(races(EldritchRaces.ABYSS_HEARALD, EldritchRaces.ANCHORED_BEING), race(EldritchRaces.ABYSSLING).getNextEvolutions(player));
        assertSameRaces(races(EldritchRaces.ABYSS_LORD), race(EldritchRaces.ABYSS_HEARALD).getNextEvolutions(player));
        assertSameRaces(races(EldritchRaces.REALITY_ANCHOR), race(EldritchRaces.ANCHORED_BEING).getNextEvolutions(player));
        assertSameRaces(races(EldritchRaces.VOID_SPAWN), race(EldritchRaces.ABYSSLING).getPreviousEvolutions(player));
        assertSameRaces(races(EldritchRaces.ABYSSLING), race(EldritchRaces.ABYSS_HEARALD).getPreviousEvolutions(player));
        assertSameRaces(races(EldritchRaces.ABYSSLING), race(EldritchRaces.ANCHORED_BEING).getPreviousEvolutions(player));
        assertSameRaces(races(EldritchRaces.ABYSS_HEARALD), race(EldritchRaces.ABYSS_LORD).getPreviousEvolutions(player));
        assertSameRaces(races(EldritchRaces.ANCHORED_BEING), race(EldritchRaces.REALITY_ANCHOR).getPreviousEvolutions(player));
    }

    @Test
    void progressByBaseEpAgainstTheConfiguredThreshold() {
        // Base EP here is magicule plus aura: 40,000 + 10,000 = 50,000, which is half of the
        // 100,000 threshold for Abyssling, giving 50. When the threshold is lowered to 50,000, the
        // same EP gives 50,000 / 50,000 = 100.
        TestHost.cap(player).setBaseMagicule(40_000);
        TestHost.cap(player).setBaseAura(10_000);
        assertEquals(50, race(EldritchRaces.ABYSSLING).getEvolutionPercentage(player), 1e-9);
        try {
            EldritchConfig.SPEC.set("races.evolutionRequirements.epToAbyssling", 50_000d);
            assertEquals(100, race(EldritchRaces.ABYSSLING).getEvolutionPercentage(player), 1e-9);
        } finally {
            EldritchConfig.SPEC.set("races.evolutionRequirements.epToAbyssling", 100_000d);
        }
        // Base EP is now 490,000 + 10,000 = 500,000. Both Reality Anchor and Abyss Lord report 25,
        // so each of them needs 2,000,000.
        TestHost.cap(player).setBaseMagicule(490_000);
        assertEquals(25, race(EldritchRaces.REALITY_ANCHOR).getEvolutionPercentage(player), 1e-9);
        assertEquals(25, race(EldritchRaces.ABYSS_LORD).getEvolutionPercentage(player), 1e-9);
    }

    @Test
    void progressByItemsEatenAndTheirRequirementLine() {
        Item holy = EldritchMobDropItems.HOLY_ESSENCE.get();
        Item demon = TensuraMobDropItems.DEMON_ESSENCE.get();
        // Awarding 5 of this stat for holy essence gives Anchored Being 50, so its requirement is
        // 10 items. Abyss Hearald counts demon essence instead, so it stays at 0 until 5 of those
        // are awarded.
        player.awardStat(Stats.f_12982_.m_12902_(holy), 5);
        assertEquals(50, race(EldritchRaces.ANCHORED_BEING).getEvolutionPercentage(player), 1e-9);
        assertEquals(0, race(EldritchRaces.ABYSS_HEARALD).getEvolutionPercentage(player), 1e-9);
        player.awardStat(Stats.f_12982_.m_12902_(demon), 5);
        assertEquals(50, race(EldritchRaces.ABYSS_HEARALD).getEvolutionPercentage(player), 1e-9);

        // For each race, the first requirement line must be the consume_requirement translation,
        // and its first argument must be the translation key of that race's essence item.
        for (Object[] c : new Object[][] {{EldritchRaces.ANCHORED_BEING, "item.tensuraeldritch.holy_essence"}, {EldritchRaces.ABYSS_HEARALD, "item.tensura.demon_essence"}}) {
            MutableComponent line = (MutableComponent) race((ResourceLocation) c[0]).getRequirementsForRendering(player).get(0);
            assertEquals("tensura.evolution_menu.consume_requirement", line.getKey());
            assertEquals(c[1], ((MutableComponent) line.getArgs()[0]).getKey());
        }
    }

    @Test
    void raceAbilityTogglesFlightForSurvivalPlayersOnly() {
        // Void Spawn is not in this list. Each listed race gets its own new player, named after
        // the race's path.
        for (ResourceLocation id : List.of(EldritchRaces.ABYSSLING, EldritchRaces.ANCHORED_BEING, EldritchRaces.REALITY_ANCHOR, EldritchRaces.ABYSS_HEARALD, EldritchRaces.ABYSS_LORD)) {
            ServerPlayer flyer = TestHost.player(level, id.getPath());
            flyer.setPos(1, 2, 3);
            // Clears the sounds recorded so far, so the counts below cover only this race's calls.
            level.sounds.clear();
            // The first call must set both flags, sync the abilities once and play one sound at
            // the player's y of 2. The second call must clear both flags, sync a second time and
            // add a second sound.
            race(id).raceAbility(flyer);
            assertTrue(flyer.m_150110_().f_35936_ && flyer.m_150110_().f_35935_, id.toString());
            assertEquals(1, flyer.getAbilitySyncs());
            assertEquals(1, level.sounds.size());
            assertSame(SoundEvents.f_11887_, level.sounds.get(0).sound());
            assertEquals(2, level.sounds.get(0).y());
            race(id).raceAbility(flyer);
            assertFalse(flyer.m_150110_().f_35936_ || flyer.m_150110_().f_35935_, id.toString());
            assertEquals(2, flyer.getAbilitySyncs());
            assertEquals(2, level.sounds.size());

            // In creative and spectator, raceAbility must leave the first flag false. The sync
            // count must stay at 2, so no sync is sent in either mode.
            for (GameType mode : List.of(GameType.CREATIVE, GameType.SPECTATOR)) {
                flyer.setGameMode(mode);
                race(id).raceAbility(flyer);
                assertFalse(flyer.m_150110_().f_35936_, mode.toString());
                assertEquals(2, flyer.getAbilitySyncs());
            }
        }
    }

    @Test
    void abyssLordsIntrinsicSkillIsTheRegisteredChaosStrikes() {
        // Abyss Lord must have exactly one intrinsic skill, and it must be the same instance held
        // by IntrisnsicSkills.CHOAS_STRIKES.
        List<?> skills = race(EldritchRaces.ABYSS_LORD).getIntrinsicSkills(player);
        assertEquals(1, skills.size());
        assertSame(IntrisnsicSkills.CHOAS_STRIKES.get(), skills.get(0));
    }
}
