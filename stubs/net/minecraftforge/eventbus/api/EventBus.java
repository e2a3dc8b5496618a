// Part of the Minecraft/Forge stand-in (stubs/): the bus: listeners by event class, ordered by priority, a cancelled event reaches no later one.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class EventBus implements IEventBus {
    private record Listener(Object owner, Method method, Class<?> eventType, EventPriority priority) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null || Modifier.isStatic(method.getModifiers()) != isClass || method.getParameterCount() != 1) continue;
            // The stand-in is a client: members stripped from it do not exist.
            OnlyIn onlyIn = method.getAnnotation(OnlyIn.class);
            if (onlyIn != null && onlyIn.value() != Dist.CLIENT) continue;
            method.setAccessible(true);
            listeners.add(new Listener(isClass ? null : target, method, method.getParameterTypes()[0], subscribe.priority()));
        }
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : List.copyOf(listeners)) {
            // A cancelled event stops delivery to every later listener here, while Forge still
            // hands it to listeners declared with receiveCanceled set, which this stub's
            // SubscribeEvent cannot express.
            if (event.isCanceled()) break;
            if (!listener.eventType.isInstance(event)) continue;
            try {
                listener.method.invoke(listener.owner, event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException runtime) throw runtime;
                if (e.getCause() instanceof Error error) throw error;
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return event.isCanceled();
    }
}
