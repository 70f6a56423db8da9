// Stand-in for the host mod's core library: its attributes.
package com.github.manasmods.manascore.attribute;

import java.util.function.Supplier;

import net.minecraft.world.entity.ai.attributes.Attribute;

public class ManasCoreAttributes {
    private static final Attribute CRIT_CHANCE_ATTRIBUTE = new Attribute("manascore.attribute.crit_chance", 0);
    public static final Supplier<Attribute> CRIT_CHANCE = () -> CRIT_CHANCE_ATTRIBUTE;
}
