/*
 * Formats one timestamp relative to the current date, using Calendar in the default time zone.
 * getDetailTime tests today, then yesterday, then the same year, and every branch formats through
 * format.
 */
package com.privirel.merchant.im.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Chat time of a message: today "HH:mm", yesterday "昨天 HH:mm", this year "MM-dd", earlier "yyyy-MM-dd".
 */
public class TimeFormat {

    private final Context mContext;
    private final long mTimeStamp;

    public TimeFormat(Context context, long timeStamp) {
        mContext = context;
        mTimeStamp = timeStamp;
    }

    public String getDetailTime() {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(mTimeStamp);
        // The hour pattern follows the device's 12/24-hour setting; the 12-hour form puts the
        // AM/PM marker first.
        String hourPattern = android.text.format.DateFormat.is24HourFormat(mContext) ? "HH:mm" : "a h:mm";
        Calendar yesterday = (Calendar) now.clone();
        // Adding -1 to DAY_OF_YEAR rolls over year ends, e.g. January 1 gives December 31 of the
        // previous year.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(now, time)) {
            return format(hourPattern);
        } else if (sameDay(yesterday, time)) {
            return "昨天 " + format(hourPattern);
        } else if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            return format("MM-dd");
        }
        return format("yyyy-MM-dd");
    }

    private boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    private String format(String pattern) {
        // Locale.CHINA fixes the text of the AM/PM marker used by the 12-hour pattern.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(mTimeStamp));
    }
}
