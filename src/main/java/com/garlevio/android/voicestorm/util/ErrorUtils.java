/*
 * Interprets the server's DsApiError objects: it classifies codes (the agree-page code, the token
 * codes that end a session, a rate-limit code), chooses the message to show, and reads optional
 * strings out of JSON. handleRateLimit changes the error's message list in place. It has to run
 * before getErrorMessage for the app's rate-limit text to be chosen, because getErrorMessage
 * returns the first message it finds.
 */
package com.garlevio.android.voicestorm.util;

import android.app.Activity;
import android.content.Context;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.DsApiError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * Reads the server's error replies.
 */
public final class ErrorUtils {

    /** The error code with which the server demands the agree page before anything else. */
    public static final String MUC_ERROR_CODE = "MUC";

    private ErrorUtils() {
    }

    public static boolean isMucError(DsApiError error) {
        // The code is compared ignoring case, unlike the token codes in isTerminalError, which
        // must match exactly.
        return error != null && MUC_ERROR_CODE.equalsIgnoreCase(error.code);
    }

    /** The string under key, or null when the object or the key is missing. */
    public static String getString(JsonObject object, String key) {
        JsonElement element = object != null ? object.get(key) : null;
        // A JSON null counts as missing, the same as an absent key.
        return element != null && !element.isJsonNull() ? element.getAsString() : null;
    }

    /** The first server message of the errors, else fallback, else the general error text. */
    public static String getErrorMessage(Activity activity, String fallback, DsApiError[] errors) {
        // Errors are checked in array order and only each error's first message counts; errors
        // itself must not be null.
        for (DsApiError error : errors) {
            if (error != null && error.messages != null && !error.messages.isEmpty()) {
                return error.messages.get(0);
            }
        }
        // Reached when no error carries a message, including an empty array.
        return fallback != null ? fallback : activity.getString(R.string.error_generic);
    }

    /**
     * Whether the error ends the session's requests (the token is missing, unknown or expired, or the
     * agree page is due), so that a further request would fail the same way.
     */
    public static boolean isTerminalError(DsApiError error) {
        return error != null && (isMucError(error) || "no_access_token".equals(error.code)
                || "invalid_access_token".equals(error.code) || "access_token_expired".equals(error.code));
    }

    /**
     * When the error has the rate-limit code, puts the app's text for it (the string resource named
     * messageKey) first among the error's messages, so that whoever shows the error shows that text.
     */
    public static void handleRateLimit(DsApiError error, String code, String messageKey) {
        // code must not be null, since equals is called on it; an error whose code is null never
        // matches.
        if (error == null || !code.equals(error.code)) {
            return;
        }
        Context context = VoiceStormApp.getAppContext();
        // The resource is looked up by name at runtime; a messageKey with no matching string gives
        // id 0 and leaves the error unchanged.
        int id = context.getResources().getIdentifier(messageKey, "string", context.getPackageName());
        if (id != 0) {
            if (error.messages == null) {
                // A null list is replaced by a new one; an existing list has to accept add.
                error.messages = new ArrayList<>();
            }
            // Index 0 puts the app's text ahead of the server's messages, so getErrorMessage
            // returns it.
            error.messages.add(0, context.getString(id));
        }
    }

    /** The message of the string resource, or the general error message without one. */
    public static String buildMessage(Context context, Integer messageId) {
        // The null check keeps getString from unboxing a null Integer.
        return context.getString(messageId != null ? messageId : R.string.error_generic);
    }
}
