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

    /** True when no value is held, it is older than ExpiringMap's lifetime or it is forced expired. */
    public synchronized boolean isExpired() {
        return forcedExpired || value == null || System.currentTimeMillis() - setAt > ExpiringMap.LIFETIME_MILLIS;
    }

    public synchronized void clear() {
        value = null;
    }

    private boolean forcedExpired;

    /** While true, the value counts as expired whatever its age; set() leaves this as it is. */
    public synchronized void setForcedExpired(boolean forcedExpired) {
        this.forcedExpired = forcedExpired;
    }
}
