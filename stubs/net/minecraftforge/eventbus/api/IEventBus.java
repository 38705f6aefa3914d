// Stand-in for Forge 47's IEventBus: the calls the mod and the host make.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer);

    void register(Object target);

    /** Returns true if the event was cancelled. */
    boolean post(Event event);
}
