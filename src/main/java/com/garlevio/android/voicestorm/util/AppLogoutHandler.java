package com.garlevio.android.voicestorm.util;

import android.webkit.CookieManager;

import com.garlevio.android.voicestorm.ResettableSingleton;

/**
 * Clears what a signed-in session leaves in the app.
 */
public final class AppLogoutHandler {

    private AppLogoutHandler() {
    }

    public static void onLogout() {
        ResettableSingleton.resetAll();
        clearSession();
    }

    /** Drops the web views' cookies, so no page keeps the old session. */
    public static void clearSession() {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
