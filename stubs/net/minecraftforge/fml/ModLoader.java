// Stand-in for the mod loader: starts the game's and the host mod's content, then every mod found beside a
// META-INF/mods.toml, in the order the real loader does.
package net.minecraftforge.fml;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.github.manasmods.tensura.registry.TensuraRegistry;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import org.spongepowered.asm.mixin.Mixins;

public class ModLoader {
    private static final Map<String, IEventBus> MOD_BUSES = new LinkedHashMap<>();

    /** The bus of a loaded mod. */
    public static IEventBus getModEventBus(String modid) {
        return MOD_BUSES.get(modid);
    }

    /** Loads the game, the host mod and the mods once; later calls do nothing. */
    public static synchronized void load() {
        if (!MOD_BUSES.isEmpty()) return;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            // 1. the game's and the host mod's own content
            Class.forName(MobEffects.class.getName(), true, loader);
            IEventBus hostBus = new EventBus();
            TensuraRegistry.register(hostBus);
            post(hostBus, "tensura", registerEvents());
            // 2. the mods: their mixin configurations, then their @Mod classes, each with its own bus
            List<Class<?>> classes = new ArrayList<>();
            for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
                scan(url, loader, classes);
            }
            for (Class<?> type : classes) {
                Mod mod = type.getAnnotation(Mod.class);
                if (mod == null) continue;
                IEventBus bus = new EventBus();
                MOD_BUSES.put(mod.value(), bus);
                ModLoadingContext.get().setActiveNamespace(mod.value());
                FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(bus));
                type.getDeclaredConstructor().newInstance();
            }
            // 3. the subscribers of the client side, which this loader is, on the bus they name
            for (Class<?> type : classes) {
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber == null || !List.of(subscriber.value()).contains(Dist.CLIENT)) continue;
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUSES.get(subscriber.modid()) : MinecraftForge.EVENT_BUS).register(type);
            }
            // 4. a RegisterEvent per registry, 5. the setup events
            MOD_BUSES.forEach((modid, bus) -> post(bus, modid, registerEvents()));
            // Each mod gets both setup events before the next mod gets any, whereas Forge posts
            // the common setup to every mod before any client setup.
            MOD_BUSES.forEach((modid, bus) -> post(bus, modid, List.of(new FMLCommonSetupEvent(), new FMLClientSetupEvent())));
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Loading failed", e);
        }
    }

    private static List<Event> registerEvents() {
        List<Event> events = new ArrayList<>();
        for (ForgeRegistry<?> registry : ForgeRegistry.all()) events.add(new RegisterEvent(registry));
        return events;
    }

    private static void post(IEventBus bus, String namespace, List<Event> events) {
        ModLoadingContext.get().setActiveNamespace(namespace);
        events.forEach(bus::post);
    }

    /** Adds the classes of the folder or jar holding mods.toml, and reads the mixin configurations at its top. */
    private static void scan(URL modsToml, ClassLoader loader, List<Class<?>> classes) throws IOException, ClassNotFoundException {
        String url = modsToml.toString().substring(0, modsToml.toString().length() - "META-INF/mods.toml".length());
        FileSystem jar = url.startsWith("jar:") ? FileSystems.newFileSystem(URI.create(url.substring(0, url.length() - 2)), Map.of()) : null;
        Path root = jar != null ? jar.getPath("/") : Path.of(URI.create(url));
        List<String> names;
        try (Stream<Path> files = Files.walk(root)) {
            names = files.map(p -> root.relativize(p).toString().replace('\\', '/')).toList();
        }
        for (String name : names) {
            if (!name.contains("/") && name.endsWith(".mixins.json")) Mixins.addConfiguration(name);
        }
        for (String name : names) {
            if (name.endsWith(".class")) classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader));
        }
        if (jar != null) jar.close();
    }
}
