package com.mellatec.maiqinqin.lib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.mellatec.maiqinqin.MaiqinqinApplication;

/**
 * Screen size and dp to pixel conversion, read from the application's display metrics (the
 * system's when there is no application yet).
 */
public class DensityUtils {

    /** Size used for images whose view has no size yet. */
    private static final int DEFAULT_SIZE_DP = 100;

    private DensityUtils() {
    }

    private static DisplayMetrics getMetrics() {
        Context context = MaiqinqinApplication.getInstance();
        if (context != null) {
            return context.getResources().getDisplayMetrics();
        }
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * dp to pixels, rounded: 48dp at density 2.0 gives 96.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * getMetrics().density + 0.5f);
    }

    /**
     * Current screen width in pixels (follows the orientation).
     */
    public static int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    /**
     * Current screen height in pixels (follows the orientation).
     */
    public static int getScreenHeight() {
        return getMetrics().heightPixels;
    }

    /**
     * Pixel size in which an image is requested when its view's size is unknown.
     */
    public static int getDefaultSize() {
        return dpToPx(DEFAULT_SIZE_DP);
    }
}
