/*
 * Static helper that asks the connectivity service for the active network; a missing service gives
 * null, the same result as being offline.
 */
package com.garlevio.android.voicestorm.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ContextUtils {

    private ContextUtils() {
    }

    /** The active network, or null when the device is offline. */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }
}
