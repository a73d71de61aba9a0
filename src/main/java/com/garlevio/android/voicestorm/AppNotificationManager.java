package com.garlevio.android.voicestorm;

/**
 * The app's in-app notifications: whether they are on.
 */
public class AppNotificationManager {

    private static final AppNotificationManager instance = new AppNotificationManager();

    private boolean enabled;
    private boolean started;

    public static AppNotificationManager getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isStarted() {
        return started;
    }

    /** Starts following the signed-in user's notifications. */
    public void start() {
        started = true;
        com.garlevio.android.voicestorm.livestream.LiveStreamStateUpdater.getInstance().register();
    }
}
