// Stand-in for the game: the client's own player, with the statistics the server sent it.
package net.minecraft.client.player;

import net.minecraft.stats.StatsCounter;
import net.minecraft.world.level.Level;

public class LocalPlayer extends AbstractClientPlayer {
    private final StatsCounter stats = new StatsCounter();

    public LocalPlayer(Level level, String name) {
        super(level, name);
    }

    /** getStats */
    public StatsCounter m_108630_() {
        return stats;
    }
}
