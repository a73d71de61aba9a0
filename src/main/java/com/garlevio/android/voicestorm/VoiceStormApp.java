/*
 * Keeps a static reference to the application and, at startup, prepares stored account data, the
 * API helper and a single job queue. It also answers colour and sign-in questions for screens.
 * getInstance and getAppContext return the same object, which is null until onCreate has run.
 * Colours fall back in a chain: the community's primary colour, then the current accent colour,
 * then the build's ACCENT_COLOR.
 */
package com.garlevio.android.voicestorm;

import android.app.Application;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.garlevio.android.voicestorm.analytics.AppSessionCallbacks;
import com.garlevio.android.voicestorm.analytics.UsageTracker;
import com.garlevio.android.voicestorm.util.ObjectUtils;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.cache.AccountPersister;
import com.garlevio.dsapi.v1.cache.DsApiHelper;

/**
 * The application: sets up the API settings from ApiConfig and the job queue that runs the app's
 * requests, and answers the community's colours.
 */
public class VoiceStormApp extends Application {

    private static VoiceStormApp instance;

    private JobManager jobManager;
    private final TargetRegistry targetRegistry = new TargetRegistry();

    public static VoiceStormApp getInstance() {
        return instance;
    }

    public static VoiceStormApp getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so that code called later in onCreate can already reach the app through
        // getInstance.
        instance = this;
        // Incompatible stored preferences are cleared before DsApiHelper is first created with
        // this context.
        AccountPersister.clearIncompatiblePrefs(this);
        DsApiHelper.getInstance(this);
        jobManager = new JobManager(new Configuration.Builder(this).build());
        // The feed-load timer starts at application creation, before any screen exists.
        UsageTracker.getInstance().startFeedLoadTimer();
        registerActivityLifecycleCallbacks(new AppSessionCallbacks());
    }

    /** The one queue that runs the app's jobs. */
    public JobManager getJobManager() {
        return jobManager;
    }

    /** The brand colour of the user's community theme, else the app's. */
    public static Integer getThemeColor() {
        Integer color = DsApiHelper.getCurrentAccentColor();
        // For example, with no accent colour stored, the result is BuildConfig.ACCENT_COLOR as
        // parsed by ObjectUtils.
        return color != null ? color : ObjectUtils.parseColor(BuildConfig.ACCENT_COLOR);
    }

    /** The community's primary colour, else the theme colour. */
    public static Integer getPrimaryColor() {
        Integer color = ObjectUtils.parseColor(DsApiSettings.getInstance().getCommunityTheme().primaryColor);
        // When the theme's primaryColor does not parse to a colour, this falls back to
        // getThemeColor, so it can end at the build's accent colour.
        return color != null ? color : getThemeColor();
    }

    /** True while no user is signed in: screens behind sign-in must not set themselves up. */
    public boolean isLaunchBlocked() {
        return !DsApiCurrentUser.getInstance().isSignedIn();
    }

    /** The objects that TargetCallback reaches. */
    public TargetRegistry getTargetRegistry() {
        return targetRegistry;
    }
}
