// Stand-in for the host mod's core library: the skill registry and each entity's skills.
package com.github.manasmods.manascore.api.skills;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistry;

public class SkillAPI {
    private static final ForgeRegistry<ManasSkill> REGISTRY = new ForgeRegistry<>(ResourceKey.createRegistryKey(new ResourceLocation("manascore", "skills")));
    private static final Map<LivingEntity, SkillStorage> STORAGES = new WeakHashMap<>();

    public static ResourceKey<Registry<ManasSkill>> getSkillRegistryKey() {
        return REGISTRY.getRegistryKey();
    }

    public static ForgeRegistry<ManasSkill> getSkillRegistry() {
        return REGISTRY;
    }

    public static SkillStorage getSkillsFrom(LivingEntity entity) {
        return STORAGES.computeIfAbsent(entity, e -> new SkillStorage());
    }
}
