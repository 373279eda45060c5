/*
 * Stand-in for the umeng social SDK (share / SNS sign-in), which no registry serves.
 * SocializeEntity: what one share service (one descriptor) last posted; handed to
 * SnsPostListener.onComplete and readable through UMSocialService.getEntity(), so a test can see what
 * was shared.
 */
package com.umeng.socialize.bean;

import android.graphics.Bitmap;

public class SocializeEntity {

    private final String mDescriptor;
    private SHARE_MEDIA mPlatform;
    private String mShareContent;
    private Bitmap mShareImage;
    private String mTargetUrl;
    private String mTitle;
    private String mAppWebSite;

    public SocializeEntity(String descriptor) {
        mDescriptor = descriptor;
    }

    /** Records one post: the platform and the content sent to it. */
    public void record(SHARE_MEDIA platform, String content, Bitmap image, String targetUrl, String title,
                       String appWebSite) {
        mPlatform = platform;
        mShareContent = content;
        mShareImage = image;
        mTargetUrl = targetUrl;
        mTitle = title;
        mAppWebSite = appWebSite;
    }

    public String getDescriptor() {
        return mDescriptor;
    }

    public SHARE_MEDIA getPlatform() {
        return mPlatform;
    }

    public String getShareContent() {
        return mShareContent;
    }

    public Bitmap getShareImage() {
        return mShareImage;
    }

    public String getTargetUrl() {
        return mTargetUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getAppWebSite() {
        return mAppWebSite;
    }
}
