// Stand-in for Forge's event bus: registers a class's static @SubscribeEvent methods and posts events to them.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EventBus {
	private final Set<Class<?>> registered = new HashSet<>();
	private final List<Method> handlers = new ArrayList<>();

	// A class already registered is not registered twice.
	public void register(Class<?> target) {
		if (!registered.add(target)) {
			return;
		}
		// Methods that are not static, or that take other than one parameter, are silently
		// skipped, whereas Forge rejects an annotated handler with the wrong parameter count.
		for (Method method : target.getMethods()) {
			if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers()) && method.getParameterCount() == 1) {
				handlers.add(method);
			}
		}
	}

	// Calls each handler of the event's type, skipping a cancelled event unless the handler receives cancelled ones; true when it ends cancelled.
	public boolean post(Event event) {
		// Handlers run in the order they were registered, with no priorities.
		for (Method handler : handlers) {
			boolean receiveCanceled = handler.getAnnotation(SubscribeEvent.class).receiveCanceled();
			if (handler.getParameterTypes()[0].isInstance(event) && (!event.isCanceled() || receiveCanceled)) {
				try {
					handler.invoke(null, event);
				} catch (InvocationTargetException e) {
					throw e.getCause() instanceof RuntimeException cause ? cause : new IllegalStateException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return event.isCanceled();
	}
}
