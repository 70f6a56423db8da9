// Stand-in for the game: light kinds.
package net.minecraft.world.level;

public enum LightLayer {
    SKY, BLOCK
}
