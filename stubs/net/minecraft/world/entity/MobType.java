// Stand-in for the game: a mob's kind.
package net.minecraft.world.entity;

public class MobType {
    public static final MobType UNDEFINED = new MobType();
    /** UNDEAD */
    public static final MobType f_21641_ = new MobType();
}
