/*
 * Stand-in for the umeng screenshot SDK (com.umeng.scrshot), which no registry serves.
 * UMScrShotController: holds the listener a screenshot is handed to.
 */
package com.umeng.scrshot;

import android.graphics.Bitmap;

public interface UMScrShotController {

    interface OnScreenshotListener {
        /** The screenshot taken (null when there was nothing to take). */
        void a(Bitmap bitmap);
    }
}
