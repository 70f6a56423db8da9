// Stand-in for the host mod: its own content and its listeners, which the loader registers before any mod.
package com.github.manasmods.tensura.registry;

import com.github.manasmods.manascore.skill.SkillListeners;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.items.TensuraMobDropItems;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;

public class TensuraRegistry {
    public static void register(IEventBus bus) {
        TensuraRaces.RACE_REGISTRY.get();
        TensuraMobEffects.register(bus);
        TensuraMobDropItems.register(bus);
        ExtraSkills.register(bus);
        UniqueSkills.register(bus);
        ResistanceSkills.register(bus);
        MinecraftForge.EVENT_BUS.register(SkillListeners.class);
    }
}
