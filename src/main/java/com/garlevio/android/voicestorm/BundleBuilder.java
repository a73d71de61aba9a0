/*
 * Wraps one Bundle and fills it through put, which picks the typed Bundle setter from the value's
 * runtime class. create starts with an empty bundle and from starts with a copy. build hands back
 * the wrapped bundle itself, so puts made after build still change it.
 */
package com.garlevio.android.voicestorm;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Builds a Bundle of arguments or extras. Enums are put by their name.
 */
public class BundleBuilder {

    private final Bundle bundle;

    private BundleBuilder(Bundle bundle) {
        this.bundle = bundle;
    }

    public static BundleBuilder create() {
        return new BundleBuilder(new Bundle());
    }

    public BundleBuilder put(String key, Object value) {
        // A null value removes the key, which also clears a value that from copied in.
        if (value == null) {
            bundle.remove(key);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof CharSequence) {
            bundle.putCharSequence(key, (CharSequence) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Enum) {
            bundle.putString(key, ((Enum<?>) value).name());
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else {
            throw new IllegalArgumentException("Cannot put " + value.getClass() + " in a bundle");
        }
        return this;
    }

    public Bundle build() {
        return bundle;
    }

    /** A builder that starts with a copy of the bundle (none when null). */
    public static BundleBuilder from(Bundle bundle) {
        // Copying keeps later puts from changing the caller's bundle.
        return new BundleBuilder(bundle != null ? new Bundle(bundle) : new Bundle());
    }

    public BundleBuilder putAll(Bundle more) {
        bundle.putAll(more);
        return this;
    }
}
