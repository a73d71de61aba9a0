package com.garlevio.android.voicestorm.util;

import android.graphics.Color;

import androidx.annotation.ColorInt;

import java.util.ArrayList;
import java.util.List;

/**
 * Small value helpers shared by the app.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    /** Null-safe equality. */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** "#aarrggbb", which parseColor reads back to the same int. */
    public static String formatColor(@ColorInt int color) {
        return String.format("#%08x", color);
    }

    /** The colour of a "#rrggbb" or "#aarrggbb" string (the "#" may be left out), or null. */
    public static Integer parseColor(String color) {
        if (color == null || color.isEmpty()) {
            return null;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** A new list with the same elements. */
    public static <T> List<T> copyList(List<T> list) {
        return new ArrayList<>(list);
    }
}
