// Stand-in for the game: an item, with its tab, food properties and registry id.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraftforge.registries.ForgeRegistries;

public class Item {
    private final CreativeModeTab tab;
    private final FoodProperties food;

    public Item(Properties properties) {
        this.tab = properties.tab;
        this.food = properties.food;
    }

    public CreativeModeTab getItemCategory() {
        return tab;
    }

    public FoodProperties getFoodProperties() {
        return food;
    }

    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.getPath();
    }

    /** getDefaultInstance */
    public ItemStack m_7968_() {
        return new ItemStack(this);
    }

    public static class Properties {
        private CreativeModeTab tab;
        private FoodProperties food;

        public Properties tab(CreativeModeTab tab) {
            this.tab = tab;
            return this;
        }

        public Properties food(FoodProperties food) {
            this.food = food;
            return this;
        }
    }
}
