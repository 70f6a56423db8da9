// Stand-in for the host mod: its resistance skills that the mod names.
package com.github.manasmods.tensura.registry.skill;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.skill.resist.ResistSkill;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ResistanceSkills {
    private static final DeferredRegister<ManasSkill> registry = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "tensura");
    public static final RegistryObject<ResistSkill> SPATIAL_ATTACK_RESISTANCE = registry.register("spatial_attack_resistance", ResistSkill::new);
    public static final RegistryObject<ResistSkill> SPATIAL_ATTACK_NULLIFICATION = registry.register("spatial_attack_nullification", ResistSkill::new);

    public static void register(IEventBus bus) {
        registry.register(bus);
    }
}
