// Stand-in for the game: the game's attributes that the mod and the host use.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute MAX_HEALTH = new Attribute("attribute.name.generic.max_health", 20);
    /** movement speed */
    public static final Attribute f_22279_ = new Attribute("attribute.name.generic.movement_speed", 0.7);
    /** attack speed */
    public static final Attribute f_22283_ = new Attribute("attribute.name.generic.attack_speed", 4);
    /** armor */
    public static final Attribute f_22284_ = new Attribute("attribute.name.generic.armor", 0);
}
