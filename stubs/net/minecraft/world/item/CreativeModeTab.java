// Stand-in for the game: a creative menu tab.
package net.minecraft.world.item;

public record CreativeModeTab(String label) {
}
