// Stand-in for the game: an item, with its tab, food properties and registry id.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraftforge.registries.ForgeRegistries;

public class Item {
    private final FoodProperties food;

    public Item(Properties properties) {
        this.food = properties.food;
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
        private FoodProperties food;

        /** The tab only sorts the creative menu, which is not here. */
        public Properties tab(CreativeModeTab tab) {
            return this;
        }

        public Properties food(FoodProperties food) {
            this.food = food;
            return this;
        }
    }
}
