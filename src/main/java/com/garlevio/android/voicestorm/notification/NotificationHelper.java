package com.garlevio.android.voicestorm.notification;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The app's system notifications.
 */
public final class NotificationHelper {

    private NotificationHelper() {
    }

    public static void dismiss(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }
    }
}
