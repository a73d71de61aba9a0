package com.garlevio.android.voicestorm.messaging;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's realtime events by name: parts of the app listen to an event, and the connection that
 * receives events from the server hands each one to its listeners.
 */
public final class EventRegistry {

    /** Gets the events it listens to, with their data as JSON text. */
    public interface EventListener {
        void onEvent(String event, String data);
    }

    private static final EventRegistry instance = new EventRegistry();

    private final Map<String, List<EventListener>> listeners = new ConcurrentHashMap<>();

    private EventRegistry() {
    }

    public static EventRegistry getInstance() {
        return instance;
    }

    public boolean isRegistered(String event, EventListener listener) {
        List<EventListener> list = listeners.get(event);
        return list != null && list.contains(listener);
    }

    public void addListener(String event, EventListener listener) {
        listeners.computeIfAbsent(event, key -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void removeListener(String event, EventListener listener) {
        List<EventListener> list = listeners.get(event);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Hands an event that came in to each of its listeners, on the calling thread. */
    public void dispatch(String event, String data) {
        List<EventListener> list = listeners.get(event);
        if (list != null) {
            for (EventListener listener : list) {
                listener.onEvent(event, data);
            }
        }
    }
}
