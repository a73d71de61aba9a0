/*
 * Colours a list header's text with the theme colour that VoiceStormApp returns; nothing is stored
 * or shared.
 */
package com.garlevio.android.voicestorm.util;

import android.widget.TextView;

import com.garlevio.android.voicestorm.VoiceStormApp;

/**
 * Helpers for the app's lists.
 */
public final class ListUtils {

    private ListUtils() {
    }

    /** Gives a list's header the community's colour. */
    public static void setUp(TextView header) {
        header.setTextColor(VoiceStormApp.getThemeColor());
    }
}
