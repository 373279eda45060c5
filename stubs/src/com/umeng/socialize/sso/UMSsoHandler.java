/*
 * Stand-in for the umeng social SDK (share / SNS sign-in), which no registry serves.
 * UMSsoHandler: one platform's single-sign-on handler, found by its request code in
 * SocializeConfig.a(requestCode). The stand-in signs in without starting a platform's client app, so no
 * sign-in ever waits for an activity result: a(requestCode, resultCode, data) has nothing to finish.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class UMSsoHandler {

    private final SHARE_MEDIA mPlatform;
    private final int mRequestCode;

    protected UMSsoHandler(SHARE_MEDIA platform, int requestCode) {
        mPlatform = platform;
        mRequestCode = requestCode;
    }

    public SHARE_MEDIA getPlatform() {
        return mPlatform;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    /** An activity result of this handler's request code: no stand-in sign-in is pending on one. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
