// Stand-in for the host mod: jump power relative to a player's.
package com.github.manasmods.tensura.util;

public class JumpPowerHelper {
    public static double defaultPlayer(double multiplier) {
        return 0.42 * multiplier;
    }
}
