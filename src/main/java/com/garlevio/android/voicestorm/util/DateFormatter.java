package com.garlevio.android.voicestorm.util;

import com.garlevio.dsapi.v1.type.DsApiUser;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.Locale;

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
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTime(user.birthday);
        Calendar local = Calendar.getInstance();
        local.clear();
        local.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));
        user.birthday = local.getTime();
    }

    /** A duration as minutes, seconds and milliseconds, e.g. 65,120 ms gives "1:05.120". */
    public static String formatDuration(long millis) {
        return String.format(Locale.US, "%d:%02d.%03d", millis / 60000, millis / 1000 % 60, millis % 1000);
    }

    /** The day (and year) of the time, as the device formats dates. */
    public static CharSequence formatDate(android.content.Context context, long timeMillis) {
        return android.text.format.DateUtils.formatDateTime(context, timeMillis,
                android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_SHOW_YEAR);
    }
}
