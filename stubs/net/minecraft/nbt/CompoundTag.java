// Stand-in for the game: a typed map of named values.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    /** putBoolean */
    public void m_128379_(String key, boolean value) {
        values.put(key, value);
    }

    /** putInt */
    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    /** getInt: 0 when absent */
    public int m_128451_(String key) {
        return values.get(key) instanceof Integer i ? i : 0;
    }

    /** getBoolean: false when absent */
    public boolean m_128471_(String key) {
        // An int stored under the key gives false here; the game's getBoolean reads any stored
        // number as a byte, true when not zero.
        return values.get(key) instanceof Boolean b && b;
    }
}
