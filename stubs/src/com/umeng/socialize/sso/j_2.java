/*
 * Stand-in for the umeng social SDK (share / SNS sign-in), which no registry serves.
 * j_2: the Sina Weibo SSO handler.
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class j_2 extends UMSsoHandler {

    private static final int REQUEST_CODE = 5650;

    public j_2() {
        super(SHARE_MEDIA.SINA, REQUEST_CODE);
    }
}
