package com.garlevio.android.voicestorm.util;

import android.graphics.Color;

import androidx.annotation.ColorInt;

import java.text.NumberFormat;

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

    /** A count as the user's locale writes it, e.g. "1,234". */
    public static String formatCount(long count) {
        return NumberFormat.getIntegerInstance().format(count);
    }

    /** part of whole as a whole percentage, e.g. "40%"; "0%" when whole is 0. */
    public static String formatRatio(long part, long whole) {
        return NumberFormat.getPercentInstance().format(whole > 0 ? (double) part / whole : 0);
    }
}
