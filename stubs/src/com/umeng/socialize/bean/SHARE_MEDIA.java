/*
 * Stand-in for the umeng social SDK (share / SNS sign-in), which no registry serves.
 * SHARE_MEDIA: the platforms the app shares to or signs in with.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA,
    TENCENT,
    QZONE,
    QQ,
    WEIXIN,
    WEIXIN_CIRCLE,
    SMS
}
