/*
 * Tells whether an intent came from a push notification by checking for the notification-id extra.
 * The class holds only static members and cannot be instantiated.
 */
package com.garlevio.android.voicestorm.fcm;

import android.content.Intent;

/**
 * Push notifications of the community: a screen opened from one carries its notification id.
 */
public final class DsApiFcmListenerService {

    public static final String EXTRA_NOTIFICATION_ID = "com.garlevio.android.voicestorm.NotificationId";

    private DsApiFcmListenerService() {
    }

    public static boolean isFromNotification(Intent intent) {
        // A null intent counts as not coming from a notification. Only the presence of the extra
        // is checked, never its value.
        return intent != null && intent.hasExtra(EXTRA_NOTIFICATION_ID);
    }
}
