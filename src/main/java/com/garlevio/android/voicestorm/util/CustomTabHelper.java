/*
 * Opens web pages in Custom Tabs in two ways. The static openUrl launches a one-off tab from the
 * application context. An instance keeps a binding to the browser's Custom Tabs service: connect
 * binds it, the connection callback stores the client and reports to the ConnectionCallback,
 * newIntentBuilder uses the client's session while it is connected, and disconnect unbinds and
 * forgets the client. Each connect must be matched by a disconnect with the same context, because
 * a service can only be unbound from the context that bound it.
 */
package com.garlevio.android.voicestorm.util;

import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import com.garlevio.android.voicestorm.VoiceStormApp;

/**
 * Opens web pages in a custom tab, coloured with the community's theme.
 */
public final class CustomTabHelper {

    private CustomTabHelper() {
    }

    public static void openUrl(String url) {
        CustomTabsIntent intent = new CustomTabsIntent.Builder()
                .setToolbarColor(VoiceStormApp.getThemeColor())
                .build();
        // Starting an activity from the application context rather than from an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.launchUrl(VoiceStormApp.getAppContext(), Uri.parse(url));
    }

    /** Told when the browser's Custom Tabs service connects or goes away. */
    public interface ConnectionCallback {
        void onCustomTabsConnected();

        void onCustomTabsDisconnected();
    }

    /**
     * connection is set from a connect call until disconnect; client is set only while the service
     * is connected.
     */
    private ConnectionCallback connectionCallback;
    private androidx.browser.customtabs.CustomTabsServiceConnection connection;
    private androidx.browser.customtabs.CustomTabsClient client;

    /** A helper for one screen: connect when a tab may open, disconnect when the screen stops. */
    public CustomTabHelper(ConnectionCallback connectionCallback) {
        this.connectionCallback = connectionCallback;
    }

    /** Binds the Custom Tabs service of the user's browser; false when no browser offers one. */
    public boolean connect(android.content.Context context) {
        // With null, any installed browser that supports Custom Tabs is considered; a null result
        // means none does.
        String packageName = androidx.browser.customtabs.CustomTabsClient.getPackageName(context, null);
        if (packageName == null) {
            return false;
        }
        connection = new androidx.browser.customtabs.CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(android.content.ComponentName name,
                                                     androidx.browser.customtabs.CustomTabsClient connected) {
                client = connected;
                // warmup asks the browser to start ahead of a launch, so the tab opens sooner.
                client.warmup(0);
                if (connectionCallback != null) {
                    connectionCallback.onCustomTabsConnected();
                }
            }

            @Override
            public void onServiceDisconnected(android.content.ComponentName name) {
                client = null;
                if (connectionCallback != null) {
                    connectionCallback.onCustomTabsDisconnected();
                }
            }
        };
        // Returns whether the bind was accepted; the client arrives only later, in the connection
        // callback.
        return androidx.browser.customtabs.CustomTabsClient.bindCustomTabsService(context, packageName, connection);
    }

    public void disconnect(android.content.Context context) {
        if (connection != null) {
            // Unbinds from the context passed in, which must be the one connect used; clearing the
            // fields makes a second call do nothing.
            context.unbindService(connection);
            connection = null;
            client = null;
        }
    }

    /** A tab builder, in the connected browser's session when there is one. */
    public CustomTabsIntent.Builder newIntentBuilder() {
        // With a client, the tab joins a new session of the connected browser; otherwise a plain
        // builder is used.
        return client != null ? new CustomTabsIntent.Builder(client.newSession(null)) : new CustomTabsIntent.Builder();
    }

    public void launchUrl(android.content.Context context, CustomTabsIntent intent, String url) {
        // Unlike openUrl, this adds no FLAG_ACTIVITY_NEW_TASK, so launching from a non-activity
        // context needs the caller to set it on the intent.
        intent.launchUrl(context, Uri.parse(url));
    }
}
