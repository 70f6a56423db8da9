// Stand-in for the game: an explosion as the level records it; it does no damage of its own here.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

public record Explosion(Entity source, double x, double y, double z, float radius, BlockInteraction interaction) {
    public enum BlockInteraction {
        DESTROY
    }
}
