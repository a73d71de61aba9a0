/*
 * Static holder of the locale used for formatting, set from the signed-in user, plus a recursive
 * delete that empties the app's cache folder.
 */
package com.garlevio.android.voicestorm.util;

import android.content.Context;
import android.text.TextUtils;

import com.garlevio.dsapi.v1.type.DsApiUser;

import java.io.File;
import java.util.Locale;

/**
 * What the app caches for the signed-in user: the locale texts are formatted in, and the files in
 * the cache folder.
 */
public final class AppCacheManager {

    private static Locale locale = Locale.getDefault();

    private AppCacheManager() {
    }

    /** Takes the user's primary language as the locale; without a user, the device's. */
    public static void update(Context context, DsApiUser user) {
        // A language code such as "de" becomes the locale; a null user or an empty language falls
        // back to the device default read at the time of this call.
        locale = user != null && !TextUtils.isEmpty(user.primaryLanguage)
                ? new Locale(user.primaryLanguage) : Locale.getDefault();
    }

    public static void clear(Context context) {
        // Passing false keeps the cache folder itself and removes only what is inside it.
        delete(context.getCacheDir(), false);
    }

    public static Locale getLocale() {
        return locale;
    }

    private static void delete(File file, boolean self) {
        // Children go first because a directory must be empty before it can be deleted; listFiles
        // gives null for a plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }
}
