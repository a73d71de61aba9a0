/*
 * Separates links that the app opens as web pages from those handed to other apps, and builds the
 * ACTION_VIEW intent that the system routes to a handling app.
 */
package com.garlevio.android.voicestorm.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Links that another app handles (mail, phone, app stores ...), unlike web pages, which the app
 * shows in a custom tab.
 */
public final class ExternalLinkUtils {

    private ExternalLinkUtils() {
    }

    public static boolean shouldOpenExternally(String url) {
        String scheme = Uri.parse(url).getScheme();
        // A relative link without a scheme, such as "/posts/1", is not external, while "mailto:"
        // and "tel:" links are; the comparison ignores case.
        return scheme != null && !scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https");
    }

    public static Intent createViewIntent(Context context, String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
