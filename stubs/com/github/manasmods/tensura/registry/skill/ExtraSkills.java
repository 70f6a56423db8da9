// Stand-in for the host mod: its extra skills that the mod names, plain skills.
package com.github.manasmods.tensura.registry.skill;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.skill.Skill;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ExtraSkills {
    private static final DeferredRegister<ManasSkill> registry = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "tensura");
    public static final RegistryObject<Skill> SOUND_MANIPULATION = registry.register("sound_manipulation", () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistryObject<Skill> SPATIAL_MANIPULATION = registry.register("spatial_manipulation", () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistryObject<Skill> SPATIAL_DOMINATION = registry.register("spatial_domination", () -> new Skill(Skill.SkillType.EXTRA));

    public static void register(IEventBus bus) {
        registry.register(bus);
    }
}
