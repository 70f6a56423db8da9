/*
 * Registers three intrinsic skills into the ManasCore skill registry through this class's own
 * deferred register, which is filled as the class loads, before register attaches it to the mod
 * bus.
 */
package com.github.ZenneZa.TensuraEldritch.registry.skill;

import com.github.ZenneZa.TensuraEldritch.ability.skill.intrinsic.AnchorWave;
import com.github.ZenneZa.TensuraEldritch.ability.skill.intrinsic.ChaosStrikes;
import com.github.ZenneZa.TensuraEldritch.ability.skill.intrinsic.HiddenVoid;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class IntrisnsicSkills {
    public static final DeferredRegister<ManasSkill> skillRegistry =
            DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "tensuraeldritch");

    public static void register(IEventBus modEventBus) {
        skillRegistry.register(modEventBus);
    }

    // Intrinsic Skills
    public static final RegistryObject<HiddenVoid> HIDDEN_VOID = skillRegistry.register("hidden_void", HiddenVoid::new);
    /**
     * Registered under chaos_strikes; the id comes from this string, not from the field name
     * CHOAS_STRIKES, which only Java code refers to.
     */
    public static final RegistryObject<ChaosStrikes> CHOAS_STRIKES = skillRegistry.register("chaos_strikes", ChaosStrikes::new);
    public static final RegistryObject<AnchorWave> ANCHOR_WAVE = skillRegistry.register("anchor_wave", AnchorWave::new);
}
