/*
 * Gathers the mod's registration into one call that takes the mod event bus. Game rules are set up
 * directly. Each skill tier, the drop items, the mob effects and the sounds then attach their
 * deferred registers to that bus. Races are not routed through here, because EldritchRaces
 * subscribes to the mod bus by itself.
 */
package com.github.ZenneZa.TensuraEldritch.registry;

import com.github.ZenneZa.TensuraEldritch.registry.effect.EldritchMobEffects;
import com.github.ZenneZa.TensuraEldritch.registry.items.EldritchMobDropItems;
import com.github.ZenneZa.TensuraEldritch.registry.skill.ExtraSkills;
import com.github.ZenneZa.TensuraEldritch.registry.skill.IntrisnsicSkills;
import com.github.ZenneZa.TensuraEldritch.registry.skill.UltimateSkills;
import com.github.ZenneZa.TensuraEldritch.registry.skill.UniqueSkills;
import com.github.ZenneZa.TensuraEldritch.registry.sounds.Sounds;
import com.github.ZenneZa.TensuraEldritch.world.EldritchGamerules;

import net.minecraftforge.eventbus.api.IEventBus;

public class EldritchRegistry {

    public static void register(IEventBus modEventBus) {
        EldritchGamerules.registryGameRules();
        UniqueSkills.register(modEventBus);
        UltimateSkills.register(modEventBus);
        ExtraSkills.register(modEventBus);
        IntrisnsicSkills.register(modEventBus);
        EldritchMobDropItems.register(modEventBus);
        EldritchMobEffects.init(modEventBus);
        Sounds.init(modEventBus);
    }
}
