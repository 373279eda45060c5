package com.mellatec.maiqinqin.lib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Facts about the device and the installed app.
 */
public class DeviceUtils {

    /** The ANDROID_ID that many early devices share, so it identifies nothing. */
    private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

    private DeviceUtils() {
    }

    /**
     * The device's ANDROID_ID; where there is none (or only the shared one), an id derived from
     * the build's fingerprint, model and serial, which stays the same across calls.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id) || SHARED_ANDROID_ID.equals(id)) {
            String seed = Build.FINGERPRINT + "/" + Build.MODEL + "/" + Build.SERIAL;
            id = UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "");
        }
        return id;
    }

    /**
     * @return the installed package's versionName, or "" when the package is unknown
     */
    public static String getVersionName(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @return true when View.setRotation exists (API 11 and later)
     */
    public static boolean isRotationSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
