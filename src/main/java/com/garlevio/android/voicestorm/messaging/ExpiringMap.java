package com.garlevio.android.voicestorm.messaging;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A cache of values by key that goes stale a while after it was filled: isExpired tells when to
 * load again.
 */
public class ExpiringMap<K, V> {

    /** How long loaded values count as fresh. */
    public static final long LIFETIME_MILLIS = 15 * 60 * 1000;

    private final Map<K, V> items = new LinkedHashMap<>();
    private long filledAt;

    public synchronized boolean containsKey(K key) {
        return items.containsKey(key);
    }

    public synchronized V getItem(K key) {
        return items.get(key);
    }

    public synchronized void put(K key, V value) {
        if (items.isEmpty()) {
            filledAt = System.currentTimeMillis();
        }
        items.put(key, value);
    }

    public synchronized Collection<V> values() {
        return new ArrayList<>(items.values());
    }

    /** True when nothing is held or what is held is older than the lifetime. */
    public synchronized boolean isExpired() {
        return items.isEmpty() || System.currentTimeMillis() - filledAt > LIFETIME_MILLIS;
    }

    public synchronized void clear() {
        items.clear();
    }

    /** Drops what is held and anything a subclass keeps with it. */
    public synchronized void reset() {
        clear();
    }

    @NonNull
    @Override
    public synchronized String toString() {
        return "Items-> " + items + "\n";
    }

    public synchronized Set<K> keySet() {
        return new LinkedHashSet<>(items.keySet());
    }

    public synchronized void putAll(Map<? extends K, ? extends V> values) {
        for (Map.Entry<? extends K, ? extends V> entry : values.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    /** With true, what is held counts as expired until it is emptied and filled again (or this is undone). */
    public synchronized void setRequireUpdate(boolean requireUpdate) {
        filledAt = requireUpdate ? 0 : System.currentTimeMillis();
    }

    public synchronized void clearItems() {
        items.clear();
    }
}
