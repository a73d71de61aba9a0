package com.garlevio.android.voicestorm.util;

import android.graphics.Color;

import androidx.annotation.ColorInt;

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

    /** The text of the raw resource of that name (e.g. "style"), or "" when there is none. */
    public static String readTextResource(String name, android.content.Context context) {
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        if (id == 0) {
            return "";
        }
        try (java.io.InputStream in = context.getResources().openRawResource(id)) {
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
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            message.append(i == 0 ? " " : ", ").append(keysAndValues[i]).append('=').append(keysAndValues[i + 1]);
        }
        return message.toString();
    }
}
