/*
 * Stand-in for the umeng social SDK (share / SNS sign-in), which no registry serves.
 * UMSocialService: one share / sign-in service. It reaches no platform: it answers at once through the
 * listeners the app hands it. A sign-in succeeds for SINA, TENCENT, QZONE and QQ with a stand-in account
 * of that platform (uid, name, gender, avatar, a fresh access token); a share of the content set last is
 * recorded in getEntity() and answered with status 200 to the given listener and to the registered ones.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.m_2;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import social.SocialException;

public class UMSocialService {

    private static final int ST_CODE_SUCCESSED = 200;
    private static final int ST_CODE_NOT_AUTHORIZED = 40000;
    private static final String EXPIRES_IN_SECONDS = "7776000";

    private final SocializeConfig mConfig = new SocializeConfig();
    private final SocializeEntity mEntity;
    private final List<SocializeListeners.SnsPostListener> mListeners = new ArrayList<SocializeListeners.SnsPostListener>();
    private final Map<SHARE_MEDIA, String> mAppWebSites = new EnumMap<SHARE_MEDIA, String>(SHARE_MEDIA.class);
    private final Map<SHARE_MEDIA, String> mAccessTokens = new EnumMap<SHARE_MEDIA, String>(SHARE_MEDIA.class);

    private String mShareContent;
    private Bitmap mShareImage;
    private String mTargetUrl;

    UMSocialService(String descriptor) {
        mEntity = new SocializeEntity(descriptor);
    }

    /** The service's configuration (its SSO handlers). */
    public SocializeConfig a() {
        return mConfig;
    }

    /** Loads the service's entity; answers 200. */
    public void a(Context context, SocializeListeners.SocializeClientListener listener) {
        if (listener == null) {
            return;
        }
        listener.a();
        listener.a(ST_CODE_SUCCESSED, new m_2());
    }

    /** Signs in with platform (the stand-in account of that platform). */
    public void a(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.a(platform);
        String uid = standInUid(platform);
        if (uid == null) {
            listener.a(new SocialException("不支持该平台登录：" + platform), platform);
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        mAccessTokens.put(platform, token);
        Bundle value = new Bundle();
        value.putString("uid", uid);
        value.putString("access_token", token);
        value.putString("expires_in", EXPIRES_IN_SECONDS);
        listener.a(value, platform);
    }

    /** The signed-in account's profile on platform; fails (40000, null) before a sign-in. */
    public void a(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        if (listener == null) {
            return;
        }
        listener.a();
        String token = mAccessTokens.get(platform);
        String uid = standInUid(platform);
        if (token == null || uid == null) {
            listener.a(ST_CODE_NOT_AUTHORIZED, null);
            return;
        }
        boolean isSina = platform == SHARE_MEDIA.SINA || platform == SHARE_MEDIA.TENCENT;
        Map<String, Object> info = new HashMap<String, Object>();
        info.put("uid", uid);
        info.put("access_token", token);
        info.put("screen_name", isSina ? "微博用户" + uid.substring(uid.length() - 4) : "QQ用户" + uid.substring(uid.length() - 4));
        // Weibo gives the gender as a number (1 = male), QQ as text.
        info.put("gender", isSina ? (Object) Integer.valueOf(1) : "男");
        info.put("profile_image_url", "http://avatar.sns.example/" + platform.name().toLowerCase() + "/" + uid + ".png");
        listener.a(ST_CODE_SUCCESSED, info);
    }

    /** Registers a listener that hears every share of this service. */
    public void a(SocializeListeners.SnsPostListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /** Unregisters a listener registered with a(listener). */
    public void b(SocializeListeners.SnsPostListener listener) {
        mListeners.remove(listener);
    }

    /** The app's web site shown with shares to platform. */
    public void setAppWebSite(SHARE_MEDIA platform, String url) {
        mAppWebSites.put(platform, url);
    }

    /** Text of the next share. */
    public void setShareContent(String content) {
        mShareContent = content;
    }

    /** Image of the next share (null: none). */
    public void setShareImage(Bitmap image) {
        mShareImage = image;
    }

    /** Link the next share opens (null: none). */
    public void setTargetUrl(String url) {
        mTargetUrl = url;
    }

    /**
     * Shares the content set last to platform: records it in the entity and answers 200 to listener and
     * to every registered listener (each once). A WeChat share carries its UMWXHandler's title.
     */
    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        Set<SocializeListeners.SnsPostListener> targets = new LinkedHashSet<SocializeListeners.SnsPostListener>(mListeners);
        if (listener != null) {
            targets.add(listener);
        }
        for (SocializeListeners.SnsPostListener target : targets) {
            target.onStart();
        }
        String title = null;
        UMSsoHandler handler = mConfig.getSsoHandler(platform);
        if (handler instanceof UMWXHandler) {
            title = ((UMWXHandler) handler).getTitle();
        }
        mEntity.record(platform, mShareContent, mShareImage, mTargetUrl, title, mAppWebSites.get(platform));
        for (SocializeListeners.SnsPostListener target : targets) {
            target.onComplete(platform, ST_CODE_SUCCESSED, mEntity);
        }
    }

    /** What this service shared last. */
    public SocializeEntity getEntity() {
        return mEntity;
    }

    /** The stand-in account's uid on platform, or null where the stand-in offers no sign-in. */
    private static String standInUid(SHARE_MEDIA platform) {
        if (platform == null) {
            return null;
        }
        switch (platform) {
            case SINA:
                return "1900000001";
            case TENCENT:
                return "1900000002";
            case QZONE:
            case QQ:
                return "1900000003";
            default:
                return null;
        }
    }
}
