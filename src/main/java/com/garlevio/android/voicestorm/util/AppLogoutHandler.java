/*
 * Static helpers for ending a session. onLogout calls ResettableSingleton.resetAll and then drops
 * the cookies. The web view helpers add a post's web view to a container and later empty it.
 */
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
        // The null callback means there is no notice when the removal finishes.
        CookieManager.getInstance().removeAllCookies(null);
    }

    /** A web view for a post's page, added to the container; clearWebView empties it. */
    public static com.garlevio.android.voicestorm.customviews.CustomWebView createWebView(android.view.ViewGroup container) {
        com.garlevio.android.voicestorm.customviews.CustomWebView webView =
                new com.garlevio.android.voicestorm.customviews.CustomWebView(container.getContext());
        // The web view takes the full width of the container, and its height follows the page
        // content.
        container.addView(webView, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        return webView;
    }

    /** Drops the page, history and cache of the web view, so nothing of the session stays in it. */
    public static void clearWebView(android.webkit.WebView webView) {
        // A null web view is ignored.
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            // Loading a blank page replaces whatever the view was showing.
            webView.loadUrl("about:blank");
        }
    }
}
