/*
 * Turns server dates into values for display. formatDates rewrites a user's birthday from a
 * UTC-midnight instant to local midnight of the same calendar day. Formats and the two other
 * static methods render dates, times and durations as text. The formatters read an instant in the
 * device zone, so a birthday shown without passing through formatDates appears as the previous day
 * west of UTC.
 */
package com.garlevio.android.voicestorm.util;

import com.garlevio.dsapi.v1.type.DsApiUser;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date handling for values that come from the server.
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    /**
     * The birthday is a calendar day that the server sends as midnight UTC; it is moved to midnight
     * of the same day here, so that it shows as that day in every time zone.
     */
    public static void formatDates(DsApiUser user) {
        if (user.birthday == null) {
            return;
        }
        // The day's fields are read in UTC, where the instant sits exactly at midnight; in UTC-5
        // that midnight of 20 December would read as 19 December.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTime(user.birthday);
        Calendar local = Calendar.getInstance();
        // clear() zeroes the hour, minute, second and millisecond fields, so the set below gives
        // local midnight instead of that day at the current time.
        local.clear();
        local.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));
        // The field is replaced in place, so call this once per fetched user: a second call reads
        // local midnight as UTC, and east of UTC (e.g. UTC+2, 22:00 of the day before in UTC) it
        // moves the birthday back a day.
        user.birthday = local.getTime();
    }

    /** Dates and times as the user reads them, in the app's locale. */
    public static final class Formats {

        private Formats() {
        }

        /** Date and time, as the device shows them (12 or 24 hours). */
        public static CharSequence formatDateTime(android.content.Context context, java.util.Date date) {
            // DateUtils picks 12- or 24-hour time from the device setting and formats in the
            // context's locale, while the two methods below use AppCacheManager's locale.
            return android.text.format.DateUtils.formatDateTime(context, date.getTime(),
                    android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_SHOW_YEAR
                            | android.text.format.DateUtils.FORMAT_SHOW_TIME);
        }

        /** The day, written out, e.g. "December 20, 2026". */
        public static CharSequence formatDate(java.util.Date date) {
            return java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG, AppCacheManager.getLocale()).format(date);
        }

        /** The time of day, e.g. "4:00 PM". */
        public static CharSequence formatTime(java.util.Date date) {
            return java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT, AppCacheManager.getLocale()).format(date);
        }
    }

    /** A duration as minutes, seconds and milliseconds, e.g. 65,120 ms gives "1:05.120". */
    public static String formatDuration(long millis) {
        // Minutes are not wrapped into hours, so 3,600,000 ms gives "60:00.000"; Locale.US keeps
        // the digits ASCII whatever the device language.
        return String.format(Locale.US, "%d:%02d.%03d", millis / 60000, millis / 1000 % 60, millis % 1000);
    }

    /** The day (and year) of the time, as the device formats dates. */
    public static CharSequence formatDate(android.content.Context context, long timeMillis) {
        // Same flags as formatDateTime above without FORMAT_SHOW_TIME, taking raw epoch
        // milliseconds instead of a Date.
        return android.text.format.DateUtils.formatDateTime(context, timeMillis,
                android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_SHOW_YEAR);
    }
}
