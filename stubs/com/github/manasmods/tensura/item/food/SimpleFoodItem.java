// Stand-in for the host mod: a food item in a tab.
package com.github.manasmods.tensura.item.food;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

public class SimpleFoodItem extends Item {
    public SimpleFoodItem(CreativeModeTab tab, FoodProperties food) {
        super(new Properties().tab(tab).food(food));
    }
}
