/*
 * Checks that loading the mod fills everything it registers: its skills, races, mob effect and
 * sounds, its single item, the defaults of four boolean game rules, and the factory for the
 * animation layer. Each registry's content is compared as a complete sorted list of paths. A
 * missing or extra entry fails the test, but the order of registration does not matter.
 */
package com.github.ZenneZa.TensuraEldritch;

import static org.junit.jupiter.api.Assertions.*;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

import org.junit.jupiter.api.Test;

class LoadingTest {
    /**
     * Keeps only the keys whose m_135827_() equals "tensuraeldritch" and sorts their paths.
     * Entries under any other name are dropped, so the lists below are exact and independent of
     * order.
     */
    private static List<String> ids(ForgeRegistry<?> registry) {
        return registry.getKeys().stream().filter(k -> k.m_135827_().equals("tensuraeldritch")).map(ResourceLocation::getPath).sorted().toList();
    }

    @Test
    void theLoaderFillsTheRegistriesRulesAndAnimationLayer() {
        GameRules rules = TestHost.level().m_46469_();
        assertEquals(List.of("anchor_wave", "astral_grasp", "astral_purification", "chaos_strikes", "dice_dice_dice", "forbidden_knowledge",
                "hidden_void", "holy_chant", "horrific_chant", "hubris", "pure_heart", "raijin", "scry", "spatial_anomaly", "tyche", "umbra",
                "void_whisper"), ids(SkillAPI.getSkillRegistry()));
        assertEquals(List.of("abyss_hearald", "abyss_lord", "abyssling", "anchored_being", "reality_anchor", "void_spawn"), ids(TensuraRaces.RACE_REGISTRY.get()));
        assertEquals(List.of("holy_essence"), ids(ForgeRegistries.ITEMS));
        // The food values are read from the item as it sits in the registry: it can always be
        // eaten, with nutrition 4 and saturation modifier 0.3.
        FoodProperties food = ForgeRegistries.ITEMS.getValue(new ResourceLocation("tensuraeldritch", "holy_essence")).getFoodProperties();
        assertTrue(food.canAlwaysEat());
        assertEquals(4, food.getNutrition());
        assertEquals(0.3F, food.getSaturationModifier());
        assertEquals(List.of("astral_protection"), ids(ForgeRegistries.MOB_EFFECTS));
        assertEquals(List.of("astral_grasp", "horrific_chant", "void_whisper"), ids(ForgeRegistries.SOUND_EVENTS));

        // Each rule is looked up by a newly built key with its name. "giftofworld" must default to
        // false and the other three must default to true.
        assertFalse(rules.getRule(new GameRules.Key<GameRules.BooleanValue>("giftofworld")).get());
        for (String rule : List.of("pathed_skills", "obtainable_ults", "scry_enabled")) {
            // The rule name is passed as the assertion message, so a failure shows which of the
            // three rules was not enabled.
            assertTrue(rules.getRule(new GameRules.Key<GameRules.BooleanValue>(rule)).get(), rule);
        }

        // The layer is registered under "waving" with priority 42. Invoking its factory with null
        // must give a ModifierLayer that is inactive and has no animation yet.
        PlayerAnimationFactory.Registered layer = PlayerAnimationFactory.ANIMATION_DATA_FACTORY.getFactories().get(new ResourceLocation("tensuraeldritch", "waving"));
        assertEquals(42, layer.priority());
        ModifierLayer<?> made = (ModifierLayer<?>) layer.factory().invoke(null);
        assertNull(made.getAnimation());
        assertFalse(made.isActive());
    }
}
