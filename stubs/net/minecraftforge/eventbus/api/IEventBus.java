// Stand-in for the mod loader: an event bus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Adds a listener that receives the events of its parameter's type only. */
    <T extends Event> void addListener(Consumer<T> listener);

    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    /** Registers the static (for a class) or instance (for an object) methods marked with SubscribeEvent. */
    void register(Object target);

    /** Posts the event to its listeners; true when a listener cancelled it. */
    boolean post(Event event);
}
