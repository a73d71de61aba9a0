package com.garlevio.android.voicestorm.profile.data;

/**
 * The profile store of ProfileComponentFactory.createProfileStore; nothing reads from or writes
 * to it.
 */
public final class TimeZoneCache {
}
