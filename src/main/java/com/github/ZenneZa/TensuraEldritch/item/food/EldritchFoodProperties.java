/*
 * Shared food settings: HOLY_ESSENCE can be eaten even at full hunger and gives 4 nutrition with a
 * 0.3 saturation modifier.
 */
package com.github.ZenneZa.TensuraEldritch.item.food;

import net.minecraft.world.food.FoodProperties;

public class EldritchFoodProperties {
    public static final FoodProperties HOLY_ESSENCE = new FoodProperties.Builder()
            .m_38765_() // alwaysEat
            .m_38760_(4)  // nutrition
            .m_38758_(0.3F) // saturation
            .m_38767_(); // build
}
