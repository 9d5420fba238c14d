// Stand-in for Forge 47 EventBus (net.minecraftforge.eventbus.api.IEventBus): only what CalleMex calls.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
	/** A Class registers its static @SubscribeEvent methods, an object its instance ones. */
	void register(Object target);

	<T extends Event> void addListener(Consumer<T> consumer);

	<T extends Event> void addListener(EventPriority priority, Consumer<T> consumer);

	/** Runs the listeners by priority; true when a cancellable event ended cancelled. */
	boolean post(Event event);
}
