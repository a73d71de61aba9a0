// Stand-in for Crashlytics (not served by the registry): once Fabric has started it with an enabled
// core, log and setUserIdentifier write to the device log under "Crashlytics"; before that they do
// nothing. Nothing is sent anywhere.
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit<Void> {

    private final CrashlyticsCore core;

    Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    public static void log(String message) {
        if (isRecording()) {
            // The library keeps this line for the next crash report and out of logcat; here it
            // goes to logcat at info level only.
            Log.i("Crashlytics", message);
        }
    }

    public static void setUserIdentifier(String identifier) {
        if (isRecording()) {
            Log.i("Crashlytics", "User: " + identifier);
        }
    }

    private static boolean isRecording() {
        Crashlytics kit = Fabric.getKit(Crashlytics.class);
        return kit != null && !kit.core.isDisabled();
    }

    @Override
    public String toString() {
        return "Crashlytics";
    }

    public static class Builder {
        private CrashlyticsCore core = new CrashlyticsCore.Builder().build();

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}
