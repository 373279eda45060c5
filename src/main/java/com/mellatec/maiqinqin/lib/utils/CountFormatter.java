package com.mellatec.maiqinqin.lib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mellatec.maiqinqin.MaiqinqinApplication;

/**
 * Converts between the numbers the app works with and the text form in which the server sends
 * them (most data classes keep their numeric fields as strings). Text that is null, empty or not
 * a number reads as 0, so a missing field never throws.
 */
public class CountFormatter {

    private CountFormatter() {
    }

    /**
     * Reads an int from text. "12" gives 12, " 7 " gives 7, "3.9" gives 3; null, "" or "abc"
     * give 0.
     */
    public static int parseInt(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        String value = text.trim();
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(value);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /**
     * Reads a long from text, for ids and times. Unreadable text gives 0.
     */
    public static long parseLong(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0L;
        }
        String value = text.trim();
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(value);
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }

    /**
     * Reads a float from text, for coordinates and distances. Unreadable text gives 0.
     */
    public static float parseFloat(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0f;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * Text form of an int, which parseInt reads back: 12 gives "12".
     */
    public static String formatInt(int value) {
        return String.valueOf(value);
    }

    /**
     * Text form of a long, which parseLong reads back.
     */
    public static String formatLong(long value) {
        return String.valueOf(value);
    }

    /**
     * Text form of a float, which parseFloat reads back.
     */
    public static String formatFloat(float value) {
        return String.valueOf(value);
    }

    /**
     * The number to dial from a telephone text as shown to users: the first number when several
     * are listed (split at "/", "、", ",", ";"), with only its dialable characters kept.
     * "0571-8888 1234 / 0571-8888 5678" gives "057188881234"; null gives "".
     */
    public static String toDialNumber(String telephone) {
        if (telephone == null) {
            return "";
        }
        for (String part : telephone.split("[/、,，;；]")) {
            StringBuilder number = new StringBuilder();
            for (int i = 0; i < part.length(); i++) {
                char c = part.charAt(i);
                if ((c >= '0' && c <= '9') || c == '+' || c == '*' || c == '#') {
                    number.append(c);
                }
            }
            if (number.length() > 0) {
                return number.toString();
            }
        }
        return "";
    }

    /**
     * Id of the drawable that has the given name in the app's resources, e.g. "face3" gives
     * R.drawable.face3. 0 when there is no such drawable.
     */
    public static int getDrawableId(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        Context context = MaiqinqinApplication.getInstance();
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
