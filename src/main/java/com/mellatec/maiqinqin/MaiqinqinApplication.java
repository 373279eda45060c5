package com.mellatec.maiqinqin;

import android.app.Application;

import com.mellatec.maiqinqin.lib.cache.imagecache.ImageCache;

import app.common.DeviceInfo;
import app.common.StoragePaths;

/**
 * The app's Application object. It is reachable from anywhere through getInstance() (for
 * resources, files and SharedPrefs), fills DeviceInfo at start, and holds a few app-wide values
 * that screens hand each other.
 */
public class MaiqinqinApplication extends Application {

    private static MaiqinqinApplication sInstance;

    /**
     * New followers since the follower list was last seen (from the last new-data check). The
     * friends tab and the follower bubbles show it.
     */
    public static int sessionCount;

    /**
     * New gifts received, from the last new-data check.
     */
    public static int resumeCount;

    /**
     * New private messages, from the last new-data check. The friends tab and the message bubbles
     * show it.
     */
    public static int startCount;

    /**
     * Id of the KTV room the user last entered. Wishes are thrown and caught in this room.
     */
    public static int pendingCount;

    /**
     * Payload of the last push message, kept for the entry screen to read.
     */
    public static String pendingPushData;

    public static MaiqinqinApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // API requests carry the device id and version name from the first one on.
        DeviceInfo.init(this);
        // The image cache works in the app's image folder, which this creates; the photo screens
        // write their picked images there too.
        ImageCache.getInstance().init(StoragePaths.getImagePath(this));
    }
}
