/*
 * Stand-in for the umeng social SDK (share / SNS sign-in), which no registry serves.
 * b_2: the QQ zone SSO handler, made with the app's QQ app id and key (the stand-in needs neither).
 */
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class b_2 extends UMSsoHandler {

    private static final int REQUEST_CODE = 5657;

    public b_2(Activity activity, String appId, String appKey) {
        super(SHARE_MEDIA.QZONE, REQUEST_CODE);
    }
}
