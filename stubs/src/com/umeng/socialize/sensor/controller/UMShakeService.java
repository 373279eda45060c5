/*
 * Stand-in for the umeng social SDK's shake / screenshot service, which no registry serves.
 * UMShakeService: b(activity, adapter, listener) takes a screenshot through the app's adapter (which
 * draws the picture, e.g. the current video frame) and hands it to the listener (null when the adapter
 * has none).
 */
package com.umeng.socialize.sensor.controller;

import android.app.Activity;
import android.graphics.Bitmap;

import com.umeng.scrshot.UMScrShotController;
import com.umeng.scrshot.adapter.UMBaseAdapter;

public class UMShakeService {

    public UMShakeService() {
    }

    /** Takes a screenshot through adapter and hands it to listener. */
    public void b(Activity activity, UMBaseAdapter adapter, UMScrShotController.OnScreenshotListener listener) {
        Bitmap shot = adapter != null ? adapter.a() : null;
        if (listener != null) {
            listener.a(shot);
        }
    }
}
