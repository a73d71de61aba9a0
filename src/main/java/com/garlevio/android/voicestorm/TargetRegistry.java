/*
 * A list of callback targets that can be walked while other code adds to it.
 */
package com.garlevio.android.voicestorm;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The objects that TargetCallback calls by method name.
 */
public class TargetRegistry implements Iterable<Object> {
    /**
     * Copy-on-write lists give each iterator a snapshot, so a target added during iteration is not
     * seen and causes no exception. Duplicates are kept, so callers should check contains first.
     */
    private final List<Object> targets = new CopyOnWriteArrayList<>();

    public boolean contains(Object target) {
        return targets.contains(target);
    }

    public void add(Object target) {
        targets.add(target);
    }

    @NonNull
    @Override
    public Iterator<Object> iterator() {
        return targets.iterator();
    }
}
