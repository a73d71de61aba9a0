package com.garlevio.android.voicestorm;

/**
 * The app's in-app notifications: whether they are on.
 */
public class AppNotificationManager {

    private static final AppNotificationManager instance = new AppNotificationManager();

    private boolean enabled;

    public static AppNotificationManager getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
