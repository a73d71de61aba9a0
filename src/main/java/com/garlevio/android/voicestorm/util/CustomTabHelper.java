package com.garlevio.android.voicestorm.util;

import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import com.garlevio.android.voicestorm.VoiceStormApp;

/**
 * Opens web pages in a custom tab, coloured with the community's theme.
 */
public final class CustomTabHelper {

    private CustomTabHelper() {
    }

    public static void openUrl(String url) {
        CustomTabsIntent intent = new CustomTabsIntent.Builder()
                .setToolbarColor(VoiceStormApp.getThemeColor())
                .build();
        intent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.launchUrl(VoiceStormApp.getAppContext(), Uri.parse(url));
    }
}
