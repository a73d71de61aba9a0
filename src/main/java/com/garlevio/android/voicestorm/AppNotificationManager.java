/*
 * Holds one shared switch for following the signed-in user's notifications. start marks it
 * started, registers the live-stream state updater, starts the realtime EventConnection and queues
 * a GetNotificationsJob for the NOTIFICATIONS list. stop undoes those steps in reverse order.
 * PostRepository calls stop after a failed notifications response and when the user's
 * notifications are reset, so started becomes false and a later start fetches again.
 */
package com.garlevio.android.voicestorm;

import com.garlevio.android.voicestorm.job.GetNotificationsJob;
import com.garlevio.android.voicestorm.messaging.EventConnection;

/**
 * The app's in-app notifications: whether they are on, and the fetch of the user's list.
 */
public class AppNotificationManager {

    /**
     * Created eagerly with the class, so getInstance never returns null.
     */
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

    /**
     * Starts following the signed-in user's notifications: fetches their first page, and receives
     * the server's realtime events.
     */
    public void start() {
        started = true;
        com.garlevio.android.voicestorm.livestream.LiveStreamStateUpdater.getInstance().register();
        EventConnection.start();
        VoiceStormApp.getInstance().getJobManager().addJobInBackground(new GetNotificationsJob(
                VoiceStormApp.getAppContext(), NOTIFICATIONS, null, null, null, AppNotificationManager.class.getName()));
    }

    /** The id of the user's notification list in PostRepository. */
    public static final int NOTIFICATIONS = 0;

    /** After a failed fetch or a sign-out: the next start() fetches again. */
    void stop() {
        started = false;
        EventConnection.stop();
        com.garlevio.android.voicestorm.livestream.LiveStreamStateUpdater.getInstance().unregister();
    }
}
