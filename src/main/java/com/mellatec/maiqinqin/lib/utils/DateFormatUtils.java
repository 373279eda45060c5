package com.mellatec.maiqinqin.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Formats the server's times (seconds since the epoch, shown in the default time zone) and play
 * durations.
 */
public class DateFormatUtils {

    private static final String TIME_PATTERN = "MM-dd HH:mm";

    private DateFormatUtils() {
    }

    /**
     * @param seconds seconds since the epoch
     * @param pattern a SimpleDateFormat pattern, e.g. "yyyy.MM.dd"
     */
    public static String format(long seconds, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(new Date(TimeUnit.SECONDS.toMillis(seconds)));
    }

    /**
     * Month, day, hour and minute of a time in seconds, e.g. "03-15 20:05".
     */
    public static String formatTime(long seconds) {
        return format(seconds, TIME_PATTERN);
    }

    /**
     * A duration in seconds as "mm:ss", or "h:mm:ss" from one hour on: 185 gives "03:05",
     * 3725 gives "1:02:05". Negative values count as 0.
     */
    public static String formatDuration(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
