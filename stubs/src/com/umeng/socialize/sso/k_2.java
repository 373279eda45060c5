/*
 * Stand-in for the umeng social SDK (share / SNS sign-in), which no registry serves.
 * k_2: the Tencent Weibo SSO handler.
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class k_2 extends UMSsoHandler {

    private static final int REQUEST_CODE = 5652;

    public k_2() {
        super(SHARE_MEDIA.TENCENT, REQUEST_CODE);
    }
}
