/*
 * Stateless helpers shared across the app: null-safe equality, colour conversion between ints and
 * hex strings, screen-size conversions, locale-aware number text, list helpers, raw-resource
 * reading and log-line building. The methods do not call each other or keep state. formatColor and
 * parseColor are the two that are made to match: one writes what the other reads.
 */
package com.garlevio.android.voicestorm.util;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.core.util.Consumer;

import java.text.NumberFormat;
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
        // Two nulls are equal; otherwise a's equals decides, so an equals that is not symmetric
        // can give different answers for swapped arguments.
        return a == null ? b == null : a.equals(b);
    }

    /** "#aarrggbb", which parseColor reads back to the same int. */
    public static String formatColor(@ColorInt int color) {
        // %08x prints the int as unsigned hex padded to eight digits, so opaque red 0xFFFF0000
        // becomes "#ffff0000", and a colour with alpha 0 keeps its leading zeros.
        return String.format("#%08x", color);
    }

    /** The colour of a "#rrggbb" or "#aarrggbb" string (the "#" may be left out), or null. */
    public static Integer parseColor(String color) {
        if (color == null || color.isEmpty()) {
            return null;
        }
        try {
            // The "#" is added when missing; a wrong length or a non-hex digit makes parseColor
            // throw IllegalArgumentException, which becomes null.
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Density-independent pixels in whole pixels of the context's screen. */
    public static int dpToPx(Context context, float dp) {
        // applyDimension multiplies by the display density, so 16 dp at density 2.75 gives 44 px
        // after rounding.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** True for a colour on which dark text reads better than light text. */
    public static boolean isLight(@ColorInt int color) {
        // Weighted luminance from 0 to 1, ignoring alpha: pure yellow (255, 255, 0) gives 0.886
        // and counts as light, while pure blue gives 0.114.
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.6;
    }

    /** A count as the user's locale writes it, e.g. "1,234". */
    public static String formatCount(long count) {
        // Formats in the default locale, not AppCacheManager's locale.
        return NumberFormat.getIntegerInstance().format(count);
    }

    /** part of whole as a whole percentage, e.g. "40%"; "0%" when whole is 0. */
    public static String formatRatio(long part, long whole) {
        // The percent format rounds to a whole number in the default locale: 2 of 3 gives "67%".
        return NumberFormat.getPercentInstance().format(whole > 0 ? (double) part / whole : 0);
    }

    /** Hands each element of the list to the action, in order. */
    public static <T> void forEach(List<T> list, Consumer<T> action) {
        for (T item : list) {
            action.accept(item);
        }
    }

    /** A new list with the same elements. */
    public static <T> List<T> copyList(List<T> list) {
        return new ArrayList<>(list);
    }

    /** The text of the raw resource of that name (e.g. "style"), or "" when there is none. */
    public static String readTextResource(String name, android.content.Context context) {
        // The name is resolved at runtime; a missing resource gives id 0 and the empty result.
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        if (id == 0) {
            return "";
        }
        try (java.io.InputStream in = context.getResources().openRawResource(id)) {
            // Decoded as UTF-8 whatever the device's default charset is.
            return new String(com.garlevio.dsapi.v1.ApiResponses.readBytes(in), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    public static android.util.DisplayMetrics getDisplayMetrics(android.content.Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** A log line: the event, then each key=value pair, e.g. "onAppStarted: StartTime=1, SessionId=2". */
    public static String buildMessage(String event, Object... keysAndValues) {
        StringBuilder message = new StringBuilder(event).append(':');
        // Walks keys and values in pairs: a trailing key without a value is dropped, and with no
        // pairs the result is just the event and a colon.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            message.append(i == 0 ? " " : ", ").append(keysAndValues[i]).append('=').append(keysAndValues[i + 1]);
        }
        return message.toString();
    }
}
