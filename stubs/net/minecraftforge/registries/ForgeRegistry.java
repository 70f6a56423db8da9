// Stand-in for the mod loader: a registry of named objects, known by its key.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Maps names to values both ways and assigns no integer ids, unlike Forge's registry, which
 * numbers each entry.
 */
public class ForgeRegistry<V> {
    private static final List<ForgeRegistry<?>> REGISTRIES = new ArrayList<>();
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> byName = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    public ForgeRegistry(ResourceKey<Registry<V>> key) {
        this.key = key;
        REGISTRIES.add(this);
    }

    /** Every registry, in the order they were made. */
    public static List<ForgeRegistry<?>> all() {
        return REGISTRIES;
    }

    static ForgeRegistry<?> of(ResourceKey<?> key) {
        return REGISTRIES.stream().filter(r -> r.key.equals(key)).findFirst().orElseThrow();
    }

    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    public void register(ResourceLocation name, V value) {
        if (byName.putIfAbsent(name, value) != null) throw new IllegalStateException("Duplicate registration " + name);
        byValue.put(value, name);
    }

    public V getValue(ResourceLocation name) {
        return byName.get(name);
    }

    public ResourceLocation getKey(V value) {
        return byValue.get(value);
    }

    public Collection<ResourceLocation> getKeys() {
        return byName.keySet();
    }
}
