package com.mellatec.maiqinqin.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.mellatec.maiqinqin.MaiqinqinApplication;

import java.io.File;

/**
 * Facts about the device's environment: network state and storage directories.
 */
public class EnvironmentUtils {

    private EnvironmentUtils() {
    }

    /**
     * Network state, read through the application context.
     */
    public static class NetworkState {

        public static final int TYPE_NONE = 0;
        public static final int TYPE_MOBILE = 1;
        public static final int TYPE_WIFI = 2;

        private static NetworkInfo getActiveNetwork() {
            Context context = MaiqinqinApplication.getInstance();
            if (context == null) {
                return null;
            }
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        }

        /**
         * @return true when a network is connected
         */
        public static boolean isConnected() {
            NetworkInfo info = getActiveNetwork();
            return info != null && info.isConnected();
        }

        /**
         * @return TYPE_WIFI (2) for wifi or ethernet, TYPE_MOBILE (1) for any other connected
         * network, TYPE_NONE (0) when not connected
         */
        public static int getNetworkType() {
            NetworkInfo info = getActiveNetwork();
            if (info == null || !info.isConnected()) {
                return TYPE_NONE;
            }
            int type = info.getType();
            if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
                return TYPE_WIFI;
            }
            return TYPE_MOBILE;
        }
    }

    /**
     * Storage directories of the app.
     */
    public static class StorageDirs {

        /**
         * The app's cache directory: on external storage when it is mounted, otherwise internal.
         *
         * @return the directory, or null when neither is available
         */
        public static File getCacheDir(Context context) {
            File dir = null;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                dir = context.getExternalCacheDir();
            }
            if (dir == null) {
                dir = context.getCacheDir();
            }
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }
    }
}
