// Stand-in for the game: game rules; each level holds every registered key's default, which the host's part can set.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class GameRules {
    private static final Map<Key<?>, Type<?>> TYPES = new LinkedHashMap<>();
    private final Map<Key<?>, Value<?>> rules = new HashMap<>();

    public GameRules() {
        TYPES.forEach((key, type) -> rules.put(key, type.factory.get()));
    }

    /** register */
    public static <T extends Value<T>> Key<T> m_46189_(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(name);
        if (TYPES.putIfAbsent(key, type) != null) throw new IllegalStateException("Duplicate game rule registration for " + name);
        return key;
    }

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T getRule(Key<T> key) {
        return (T) rules.get(key);
    }

    /** getBoolean */
    public boolean m_46207_(Key<BooleanValue> key) {
        return getRule(key).get();
    }

    public record Key<T extends Value<T>>(String id) {
    }

    public enum Category {
        MISC
    }

    public record Type<T extends Value<T>>(Supplier<T> factory) {
    }

    public abstract static class Value<T extends Value<T>> {
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        private BooleanValue(boolean value) {
            this.value = value;
        }

        /** create */
        public static Type<BooleanValue> m_46250_(boolean defaultValue) {
            return new Type<>(() -> new BooleanValue(defaultValue));
        }

        public boolean get() {
            return value;
        }

        public void set(boolean value) {
            // Only the stored value changes, unlike the game's set, which also takes the server
            // and runs the rule's change callback.
            this.value = value;
        }
    }
}
