// Stand-in for the game: a player on the server, with its statistics.
package net.minecraft.server.level;

import net.minecraft.stats.Stat;
import net.minecraft.stats.StatsCounter;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final StatsCounter stats = new StatsCounter();

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    /** getStats */
    public StatsCounter m_8951_() {
        return stats;
    }

    public void awardStat(Stat<?> stat, int amount) {
        stats.increment(stat, amount);
    }
}
