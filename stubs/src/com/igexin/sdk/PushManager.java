/*
 * Stand-in for the Getui (igexin) push SDK, which no registry serves.
 * PushManager: a plain stand-in that receives no pushes; it keeps what the app sets (started, push on or
 * off, the silent hours) so that isPushTurnedOn answers as the app left it.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static PushManager sInstance;

    private boolean mInitialized;
    private boolean mPushOn;
    private int mSilentBeginHour;
    private int mSilentDurationHours;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushManager();
        }
        return sInstance;
    }

    /** Starts the push service; push is on afterwards. */
    public void initialize(Context context) {
        if (!mInitialized) {
            mInitialized = true;
            mPushOn = true;
        }
    }

    /** No pushes from beginHour (0-23) for durationHours (0-23, 0 = none); false for values out of range. */
    public boolean setSilentTime(Context context, int beginHour, int durationHours) {
        if (beginHour < 0 || beginHour > 23 || durationHours < 0 || durationHours > 23) {
            return false;
        }
        mSilentBeginHour = beginHour;
        mSilentDurationHours = durationHours;
        return true;
    }

    public void turnOffPush(Context context) {
        mPushOn = false;
    }

    public void turnOnPush(Context context) {
        if (mInitialized) {
            mPushOn = true;
        }
    }

    public boolean isPushTurnedOn(Context context) {
        return mPushOn;
    }
}
