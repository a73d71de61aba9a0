/*
 * Reacts only to activity start and stop events, and keeps a running count of started screens to
 * find the first start and the last stop; the other lifecycle callbacks are empty.
 */
package com.garlevio.android.voicestorm.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Times the app session for UsageTracker: it starts when a screen of the app comes to the front
 * (with the intent that opened it) and is sent when the last one goes to the back.
 */
public class AppSessionCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Screens that have started and not yet stopped. The session begins when this goes from 0 to 1
     * and ends when it goes from 1 to 0.
     */
    private int startedScreens;

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the old count, so only the first start opens a session (0
        // becomes 1). A second screen starting (1 to 2) does not open one.
        if (startedScreens++ == 0) {
            UsageTracker.getInstance().onAppIntent(activity.getIntent());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement compares the new count. With two screens started, the first stop gives 1
        // and does nothing; the second gives 0 and stops the session.
        if (--startedScreens == 0) {
            UsageTracker.getInstance().stopAppSession();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
