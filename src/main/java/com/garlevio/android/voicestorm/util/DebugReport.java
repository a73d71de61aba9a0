/*
 * Builds a plain-text support report in a fixed order of four blocks: build identity, server
 * endpoints, the current session, then one line per stored account. After each block it reports
 * 25, 50, 75 and then 100 percent to an optional callback. Everything is read synchronously from
 * static sources, so every progress call happens on the calling thread before generate returns.
 */
package com.garlevio.android.voicestorm.util;

import com.garlevio.android.voicestorm.BuildConfig;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.cache.AccountPersister;
import com.garlevio.dsapi.v1.config.ApiConfig;

/**
 * A text report of the app's build, configuration, session and stored accounts, for support.
 */
public final class DebugReport {

    /** Hears how far the report is, in percent. */
    public interface ProgressCallback {
        void onProgress(Integer percent);
    }

    private DebugReport() {
    }

    /**
     * The callback may be null. The returned value is the StringBuilder itself, not a String built
     * from it.
     */
    public static CharSequence generate(ProgressCallback callback) {
        StringBuilder report = new StringBuilder();
        report.append("App: ").append(BuildConfig.APPLICATION_ID).append(' ')
                .append(BuildConfig.VERSION_NAME).append(" (").append(BuildConfig.VERSION_CODE).append(")\n");
        progress(callback, 25);
        report.append("Host: ").append(ApiConfig.getHostName()).append('\n')
                .append("Login: ").append(ApiConfig.getLoginUrl()).append('\n')
                .append("API: ").append(DsApiSettings.getInstance().buildUrl()).append('\n');
        progress(callback, 50);
        DsApiCurrentUser session = DsApiCurrentUser.getInstance();
        report.append("Signed in: ").append(session.isSignedIn())
                .append(", user ").append(session.getUserId()).append('\n');
        progress(callback, 75);
        // Each account line is whatever the Account's toString gives; with no stored accounts the
        // report simply ends after the session line.
        for (AccountPersister.Account account : AccountPersister.getAccounts(VoiceStormApp.getAppContext())) {
            report.append("Account: ").append(account).append('\n');
        }
        progress(callback, 100);
        return report;
    }

    /**
     * Lets generate report progress without checking for a null callback at each step.
     */
    private static void progress(ProgressCallback callback, int percent) {
        if (callback != null) {
            callback.onProgress(percent);
        }
    }
}
