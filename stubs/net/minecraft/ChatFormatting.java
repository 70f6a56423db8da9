// Stand-in for the game: text formats.
package net.minecraft;

public enum ChatFormatting {
    RED, GOLD
}
