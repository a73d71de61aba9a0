package com.garlevio.android.voicestorm.fcm;

import android.content.Intent;

/**
 * The app's push messages. A screen opened from a notification carries the notification's id.
 */
public class DsApiFcmListenerService {

    /** True for an intent that a tapped notification opened. */
    public static boolean isFromNotification(Intent intent) {
        return intent != null && intent.hasExtra("com.garlevio.android.voicestorm.NotificationId");
    }
}
