// Stand-in for the host mod: its unique skills that the mod names, plain skills.
package com.github.manasmods.tensura.registry.skill;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.skill.Skill;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class UniqueSkills {
    private static final DeferredRegister<ManasSkill> registry = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "tensura");
    public static final RegistryObject<Skill> OBSERVER = registry.register("observer", () -> new Skill(Skill.SkillType.UNIQUE));
    public static final RegistryObject<Skill> PRIDE = registry.register("pride", () -> new Skill(Skill.SkillType.UNIQUE));

    public static void register(IEventBus bus) {
        registry.register(bus);
    }
}
