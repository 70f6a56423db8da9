// Stand-in for the host mod: the race registry.
package com.github.manasmods.tensura.registry.race;

import java.util.function.Supplier;

import com.github.manasmods.tensura.race.Race;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;

public class TensuraRaces {
    private static final ForgeRegistry<Race> REGISTRY = new ForgeRegistry<>(ResourceKey.createRegistryKey(new ResourceLocation("tensura", "races")));
    public static final Supplier<ForgeRegistry<Race>> RACE_REGISTRY = () -> REGISTRY;
}
