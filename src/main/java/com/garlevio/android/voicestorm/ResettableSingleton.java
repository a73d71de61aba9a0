/*
 * Keeps a process-wide list of every subclass instance, so that a single resetAll call clears all
 * user data at once.
 */
package com.garlevio.android.voicestorm;

import java.util.ArrayList;
import java.util.List;

/**
 * A singleton that holds the signed-in user's data: every instance is reset when the user signs
 * out, so that the next user starts empty.
 */
public abstract class ResettableSingleton {

    private static final List<ResettableSingleton> instances = new ArrayList<>();

    protected ResettableSingleton() {
        synchronized (instances) {
            // Each instance registers itself while it is being constructed, and nothing in this
            // class removes it afterwards.
            instances.add(this);
        }
    }

    /** Drops what this singleton holds. */
    public abstract void reset();

    public static void resetAll() {
        synchronized (instances) {
            // Resets run in construction order while the lock is held, so no new instance can
            // register in the middle of a reset.
            for (ResettableSingleton instance : instances) {
                instance.reset();
            }
        }
    }
}
