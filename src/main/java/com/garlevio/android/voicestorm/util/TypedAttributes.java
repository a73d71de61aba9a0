/*
 * Resolves a theme attribute to a style resource and reads a set of attributes from it into one
 * TypedArray. The attribute ids are sorted first, because obtainStyledAttributes expects a sorted
 * array. indexOf maps an attribute id to its index in that array by binary search, and recycle
 * must be called once reading is done.
 */
package com.garlevio.android.voicestorm.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

import java.util.Arrays;

/**
 * The values of some attributes in the style that a theme attribute names.
 */
public class TypedAttributes {
    public final TypedArray typedArray;
    private final int[] attrs;

    public TypedAttributes(Context context, int styleAttr, int... attrs) {
        // Cloned so that sorting does not reorder the caller's array.
        this.attrs = attrs.clone();
        Arrays.sort(this.attrs);
        TypedValue style = new TypedValue();
        // typedArray stays null when the theme lacks the style attribute; check isResolved before
        // reading it.
        typedArray = context.getTheme().resolveAttribute(styleAttr, style, true)
                ? context.obtainStyledAttributes(style.resourceId, this.attrs) : null;
    }

    public boolean isResolved() {
        return typedArray != null;
    }

    /** The index of attr in typedArray. */
    public int indexOf(int attr) {
        // Valid only for attrs given to the constructor; any other id gives a negative value.
        return Arrays.binarySearch(attrs, attr);
    }

    public void recycle() {
        if (typedArray != null) {
            typedArray.recycle();
        }
    }
}
