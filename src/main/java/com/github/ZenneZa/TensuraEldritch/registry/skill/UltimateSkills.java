/*
 * Registers three ultimate skills into the ManasCore skill registry through a deferred register
 * that register attaches to the mod bus.
 */
package com.github.ZenneZa.TensuraEldritch.registry.skill;

import com.github.ZenneZa.TensuraEldritch.ability.skill.ultimate.Hubris;
import com.github.ZenneZa.TensuraEldritch.ability.skill.ultimate.LoxSpeedJunkie;
import com.github.ZenneZa.TensuraEldritch.ability.skill.ultimate.Tyche;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class UltimateSkills {
    public static final DeferredRegister<ManasSkill> skillRegistry =
            DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "tensuraeldritch");

    public static void register(IEventBus modEventBus) {
        skillRegistry.register(modEventBus);
    }

   // Ultimate Skills
    public static final RegistryObject<Tyche> TYCHE = skillRegistry.register("tyche", Tyche::new);
    /**
     * Unlike its neighbours, this supplier hands back the existing LoxSpeedJunkie.INSTANCE instead
     * of building a new object, and stores it under the id raijin rather than a name taken from
     * the class.
     */
    public static final RegistryObject<LoxSpeedJunkie> RAIJIN = skillRegistry.register("raijin", () -> LoxSpeedJunkie.INSTANCE);
    public static final RegistryObject<Hubris> HUBRIS = skillRegistry.register("hubris", Hubris::new);

}
