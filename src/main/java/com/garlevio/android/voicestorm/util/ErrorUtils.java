package com.garlevio.android.voicestorm.util;

import com.garlevio.dsapi.v1.DsApiError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Reads the server's error replies.
 */
public final class ErrorUtils {

    /** The error code with which the server demands the agree page before anything else. */
    public static final String MUC_ERROR_CODE = "MUC";

    private ErrorUtils() {
    }

    public static boolean isMucError(DsApiError error) {
        return error != null && MUC_ERROR_CODE.equalsIgnoreCase(error.code);
    }

    /** The string under key, or null when the object or the key is missing. */
    public static String getString(JsonObject object, String key) {
        JsonElement element = object != null ? object.get(key) : null;
        return element != null && !element.isJsonNull() ? element.getAsString() : null;
    }
}
