// Stand-in for the mod loader: posted on each mod's bus once per registry, for the mod to fill it.
package net.minecraftforge.registries;

import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoadingContext;

public class RegisterEvent extends Event {
    private final ForgeRegistry<?> registry;

    public RegisterEvent(ForgeRegistry<?> registry) {
        this.registry = registry;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registry.getRegistryKey();
    }

    /** Runs the consumer when this event is for that registry; names without a namespace take the active one. */
    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> key, Consumer<RegisterHelper<T>> consumer) {
        if (!key.equals(registry.getRegistryKey())) return;
        ForgeRegistry<T> target = (ForgeRegistry<T>) registry;
        consumer.accept(new RegisterHelper<>() {
            @Override
            public void register(String name, T value) {
                register(new ResourceLocation(ModLoadingContext.get().getActiveNamespace(), name), value);
            }

            @Override
            public void register(ResourceLocation name, T value) {
                target.register(name, value);
            }
        });
    }

    public interface RegisterHelper<T> {
        void register(String name, T value);

        void register(ResourceLocation name, T value);
    }
}
