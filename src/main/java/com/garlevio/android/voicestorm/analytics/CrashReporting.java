package com.garlevio.android.voicestorm.analytics;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

public class CrashReporting {
	/**
	 * False until setEnabled(true). init and setUserIdentifier do nothing while it is false, so
	 * enable before calling init.
	 */
	private static boolean enabled;

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean enabled) {
		CrashReporting.enabled = enabled;
	}

	public static void init(Context context) {
		if (enabled) CrashlyticsHelper.initCrashlytics(context);
	}

	public static void setUserIdentifierRange(long lowerBounds, long upperBounds) {
		// Example: setUserIdentifierRange(10, 20) sets the user id "10-20". Locale.US keeps the
		// digits ASCII.
		setUserIdentifier(String.format(Locale.US, "%1$d-%2$d", lowerBounds, upperBounds));
	}

	public static void setUserIdentifier(String userIdentifier) {
		if (enabled) CrashlyticsHelper.setUser(userIdentifier);
	}

	private static class CrashlyticsHelper {
		static void initCrashlytics(Context context) {
			Fabric.with(context, new Crashlytics.Builder().core(new CrashlyticsCore.Builder().disabled(false).build()).build());
		}

		static void setUser(String userIdentifier) {
			Crashlytics.setUserIdentifier(userIdentifier);
		}
	}
}
