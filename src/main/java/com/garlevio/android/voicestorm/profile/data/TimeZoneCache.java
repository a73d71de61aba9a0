package com.garlevio.android.voicestorm.profile.data;

/**
 * The profile store of ProfileComponentFactory.createProfileStore. The first commit only makes
 * it; nothing reads from or writes to it yet.
 */
public final class TimeZoneCache {
}
