package com.garlevio.android.voicestorm.messaging;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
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

    /** True when nothing is held, what is held is older than the lifetime or an update is required. */
    public synchronized boolean isExpired() {
        return requireUpdate || items.isEmpty() || System.currentTimeMillis() - filledAt > LIFETIME_MILLIS;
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

    private boolean requireUpdate;

    public synchronized void removeItem(K key) {
        items.remove(key);
    }

    /** The values held for those keys, in their order; keys without a value are left out. */
    public synchronized List<V> getItems(List<K> keys) {
        List<V> values = new ArrayList<>();
        for (K key : keys) {
            if (items.containsKey(key)) {
                values.add(items.get(key));
            }
        }
        return values;
    }

    public synchronized Set<K> keySet() {
        return new LinkedHashSet<>(items.keySet());
    }

    /** While true, the values count as expired whatever their age. */
    public synchronized void setRequireUpdate(boolean requireUpdate) {
        this.requireUpdate = requireUpdate;
    }

    public synchronized void putAll(Map<? extends K, ? extends V> values) {
        for (Map.Entry<? extends K, ? extends V> entry : values.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }
}
