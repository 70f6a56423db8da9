// Stand-in for the host mod: its mob drops that the mod names.
package com.github.manasmods.tensura.registry.items;

import com.github.manasmods.tensura.item.TensuraCreativeTab;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TensuraMobDropItems {
    private static final DeferredRegister<Item> registry = DeferredRegister.create(ForgeRegistries.ITEMS, "tensura");
    public static final RegistryObject<Item> DEMON_ESSENCE = registry.register("demon_essence", () -> new Item(new Item.Properties().tab(TensuraCreativeTab.MOB_DROPS)));

    public static void register(IEventBus bus) {
        registry.register(bus);
    }
}
