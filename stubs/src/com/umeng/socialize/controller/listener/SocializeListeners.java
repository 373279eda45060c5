/*
 * Stand-in for the umeng social SDK (share / SNS sign-in), which no registry serves.
 * SocializeListeners: the listeners through which UMSocialService answers the app.
 */
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.m_2;

import java.util.Map;

import social.SocialException;

public class SocializeListeners {

    /** Answer to an entity request (UMSocialService.a(Context, SocializeClientListener)). */
    public interface SocializeClientListener {
        /** The request starts. */
        void a();

        /** The request is done: status code (200 = success) and the answer. */
        void a(int statusCode, m_2 response);
    }

    /** Answer to a sign-in (UMSocialService.a(Context, SHARE_MEDIA, UMAuthListener)). */
    public interface UMAuthListener {
        /** The sign-in starts. */
        void a(SHARE_MEDIA platform);

        /** Signed in: the bundle holds "uid", "access_token" and "expires_in". */
        void a(Bundle value, SHARE_MEDIA platform);

        /** The sign-in failed. */
        void a(SocialException e, SHARE_MEDIA platform);

        /** The user cancelled the sign-in. */
        void b(SHARE_MEDIA platform);
    }

    /** Answer to a profile request (UMSocialService.a(Context, SHARE_MEDIA, UMDataListener)). */
    public interface UMDataListener {
        /** The request starts. */
        void a();

        /** The request is done: status code (200 = success) and the profile fields, null on failure. */
        void a(int statusCode, Map<String, Object> info);
    }

    /** Answer to a share. */
    public interface SnsPostListener {
        void onStart();

        /** The share is done: status code 200 means shared. */
        void onComplete(SHARE_MEDIA platform, int statusCode, SocializeEntity entity);
    }
}
