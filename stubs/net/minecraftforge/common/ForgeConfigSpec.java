// Stand-in for the mod loader: a config made of sections and ranged values. A value answers its default until
// the host sets it by its dotted path, as the host does from the world's config file; one out of range reads
// as the default, as the loader corrects it.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.apache.commons.lang3.tuple.Pair;

public class ForgeConfigSpec {
    private final Map<String, ConfigValue<?>> values;

    private ForgeConfigSpec(Map<String, ConfigValue<?>> values) {
        this.values = values;
    }

    /** Sets the value at a dotted path such as section.key, as loading the config file does. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void set(String path, Comparable<?> value) {
        ((ConfigValue) values.get(path)).set(value);
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        /**
         * The comment is dropped in this stub, while Forge's builder keeps it and writes it above
         * the value in the config file.
         */
        public Builder comment(String comment) {
            return this;
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return define(name, new DoubleValue(defaultValue, min, max));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return define(name, new IntValue(defaultValue, min, max));
        }

        private <V extends ConfigValue<?>> V define(String name, V value) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            values.put(String.join(".", path), value);
            return value;
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T config = consumer.apply(this);
            return Pair.of(config, new ForgeConfigSpec(values));
        }
    }

    public static class ConfigValue<T extends Comparable<T>> {
        private final T defaultValue;
        private final T min;
        private final T max;
        private T value;

        ConfigValue(T defaultValue, T min, T max) {
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.value = defaultValue;
        }

        public T get() {
            return value.compareTo(min) < 0 || value.compareTo(max) > 0 ? defaultValue : value;
        }

        public void set(T value) {
            this.value = value;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double defaultValue, double min, double max) {
            super(defaultValue, min, max);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue, int min, int max) {
            super(defaultValue, min, max);
        }
    }
}
