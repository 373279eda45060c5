package com.mellatec.maiqinqin.lib.utils;

import android.util.Log;

/**
 * Debug logging. Null messages are logged as "null" instead of throwing.
 */
public class LogUtils {

    /** Switch for all debug output. */
    public static boolean enabled = true;

    private LogUtils() {
    }

    public static void d(String tag, String message) {
        if (enabled) {
            Log.d(tag, String.valueOf(message));
        }
    }
}
