// Stand-in for the game: a player's abilities.
package net.minecraft.world.entity.player;

public class Abilities {
    /** flying */
    public boolean f_35935_;
    /** mayfly */
    public boolean f_35936_;
}
