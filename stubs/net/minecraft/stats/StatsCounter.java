// Stand-in for the game: a player's statistics, a value per Stat.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

public class StatsCounter {
    private final Map<Stat<?>, Integer> values = new HashMap<>();

    /** The host's part awards a statistic, as the game does when a player eats, kills or plays a record. */
    public void increment(Stat<?> stat, int amount) {
        values.merge(stat, amount, Integer::sum);
    }

    /** getValue */
    public int m_13015_(Stat<?> stat) {
        return values.getOrDefault(stat, 0);
    }

    /** getValue(type, value) */
    public <T> int m_13017_(StatType<T> type, T value) {
        return m_13015_(type.m_12902_(value));
    }
}
