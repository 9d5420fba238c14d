// Stand-in for Forge 47 EventBus (net.minecraftforge.eventbus.EventBus): the bus behind IEventBus.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
	private record Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> call) {}

	private final List<Listener> listeners = new ArrayList<>();
	private final Set<Object> registered = new HashSet<>();

	@Override
	public void register(Object target) {
		if (!registered.add(target)) return; // registering twice adds nothing
		boolean statics = target instanceof Class<?>;
		Class<?> cls = statics ? (Class<?>) target : target.getClass();
		// Only declared methods, private ones too; Forge scans public methods, inherited ones
		// included.
		for (Method m : cls.getDeclaredMethods()) {
			SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
			if (sub == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
			if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
				throw new IllegalArgumentException("Bad @SubscribeEvent method " + m);
			m.setAccessible(true);
			Object self = statics ? null : target;
			add(new Listener(m.getParameterTypes()[0], sub.priority(), sub.receiveCanceled(), e -> invoke(m, self, e)));
		}
	}

	private static void invoke(Method m, Object self, Event e) {
		try {
			m.invoke(self, e);
		} catch (InvocationTargetException x) {
			if (x.getCause() instanceof RuntimeException r) throw r;
			if (x.getCause() instanceof Error r) throw r;
			throw new RuntimeException(x.getCause());
		} catch (IllegalAccessException x) {
			throw new RuntimeException(x);
		}
	}

	@Override
	public <T extends Event> void addListener(Consumer<T> consumer) {
		addListener(EventPriority.NORMAL, consumer);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
		Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
		if (type == TypeResolver.Unknown.class || !Event.class.isAssignableFrom(type))
			throw new IllegalStateException("Cannot resolve the event type of listener " + consumer);
		add(new Listener(type, priority, false, e -> ((Consumer<Event>) consumer).accept(e)));
	}

	private void add(Listener l) {
		listeners.add(l);
		// stable: same priority keeps registration order
		listeners.sort(Comparator.comparing(Listener::priority));
	}

	/** Host side: the classes and objects registered so far. */
	public Set<Object> registered() { return Set.copyOf(registered); }

	/** Host side: forgets every listener (a new game starts). */
	public void clear() {
		listeners.clear();
		registered.clear();
	}

	@Override
	public boolean post(Event event) {
		for (Listener l : List.copyOf(listeners)) {
			if (!l.type.isInstance(event)) continue;
			if (event.isCanceled() && !l.receiveCanceled) continue;
			l.call.accept(event);
		}
		return event.isCancelable() && event.isCanceled();
	}
}
