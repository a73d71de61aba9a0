package com.garlevio.android.voicestorm.messaging;

/**
 * One cached value that goes stale a while after it was set (see ExpiringMap).
 */
public class ExpiringValue<T> {

    private T value;
    private long setAt;

    public synchronized T get() {
        return value;
    }

    public synchronized void set(T value) {
        this.value = value;
        setAt = System.currentTimeMillis();
    }

    /** True when no value is held or it is older than ExpiringMap's lifetime. */
    public synchronized boolean isExpired() {
        return value == null || System.currentTimeMillis() - setAt > ExpiringMap.LIFETIME_MILLIS;
    }

    public synchronized void clear() {
        value = null;
    }

    /** With true, the value counts as expired until it is set again (or this is undone). */
    public synchronized void setForcedExpired(boolean forcedExpired) {
        setAt = forcedExpired ? 0 : System.currentTimeMillis();
    }
}
