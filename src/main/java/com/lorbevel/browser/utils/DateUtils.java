/*
 * Parses two timestamp formats into epoch milliseconds and turns them into relative "ago" labels.
 * It also computes local midnight for today and the two previous days.
 */
package com.lorbevel.browser.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DateUtils {

    public static long getMillisFromDate(String date) {
        try {
            // First tries a numeric year-month-day form, then a Date.toString-style form with a
            // zone name. Null or unparseable input gives 0.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date).getTime();
        } catch (Exception e) {
            try {
                return new SimpleDateFormat("E MMM dd HH:mm:ss z yyyy", Locale.US)
                        .parse(date.replaceAll("IST", "GMT+05:30")).getTime();
            } catch (Exception ignored) {
                return 0;
            }
        }
    }

    public static String formatPublishTime(String date) {
        // 30 hours ago gives "1 day ago", and 5 hours gives "5 hours ago". Future times give
        // negative hours and "Just now". Input that fails to parse becomes 0, so it shows a day
        // count measured from the epoch.
        long hours = hoursSince(getMillisFromDate(date));
        if (hours < 1) return "Just now";
        if (hours < 24) return hours + (hours == 1 ? " hour ago" : " hours ago");
        long days = hours / 24;
        return days + (days == 1 ? " day ago" : " days ago");
    }

    public static long hoursSince(long millis) {
        // Integer division truncates, so 119 minutes counts as 1 hour.
        return (System.currentTimeMillis() - millis) / (60 * 60 * 1000);
    }

    public static long getTodayStart() {
        return dayStart(0);
    }

    public static long getYesterdayStart() {
        return dayStart(-1);
    }

    public static long getTwoDaysAgoStart() {
        return dayStart(-2);
    }

    private static long dayStart(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The time fields are cleared before the days are added, so the result is midnight of the
        // shifted day in the default time zone. Adding to DAY_OF_MONTH rolls over month and year
        // boundaries.
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return calendar.getTimeInMillis();
    }
}
