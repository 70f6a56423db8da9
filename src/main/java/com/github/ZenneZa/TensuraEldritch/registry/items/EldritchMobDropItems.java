/*
 * Registers the mod's mob drop items under the tensuraeldritch namespace through one Forge
 * deferred register: a single holy essence food item placed in Tensura's mob drops tab.
 */
package com.github.ZenneZa.TensuraEldritch.registry.items;

import com.github.ZenneZa.TensuraEldritch.item.food.EldritchFoodProperties;
import com.github.manasmods.manascore.api.data.gen.annotation.GenerateItemModels;
import com.github.manasmods.tensura.item.TensuraCreativeTab;
import com.github.manasmods.tensura.item.food.SimpleFoodItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@GenerateItemModels
public class EldritchMobDropItems {
    public static void register(IEventBus modEventBus) {
        registry.register(modEventBus);
    }

    /**
     * Must stay above every RegistryObject field, because static fields initialize top to bottom;
     * placed lower, HOLY_ESSENCE would call register on a still-null registry.
     */
    private static final DeferredRegister<Item> registry = DeferredRegister.create(ForgeRegistries.ITEMS, "tensuraeldritch");

    @GenerateItemModels.SingleTextureModel
    public static final RegistryObject<Item> HOLY_ESSENCE = registry
            .register("holy_essence", () -> new SimpleFoodItem(TensuraCreativeTab.MOB_DROPS, EldritchFoodProperties.HOLY_ESSENCE));
}
