/*
 * Stand-in for the umeng social SDK (share / SNS sign-in), which no registry serves.
 * UMWXHandler: the WeChat handler (friends, or the circle); c(title) sets the title that the next WeChat
 * share of its platform carries.
 */
package com.umeng.socialize.weixin.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

    private static final int REQUEST_CODE = 10086;
    private static final int REQUEST_CODE_CIRCLE = 10087;

    private String mTitle;

    public UMWXHandler(boolean toCircle) {
        super(toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN,
                toCircle ? REQUEST_CODE_CIRCLE : REQUEST_CODE);
    }

    /** Sets the share title. */
    public void c(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }
}
