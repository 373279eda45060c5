/*
 * Stand-in for the umeng social SDK (share / SNS sign-in), which no registry serves.
 * SocializeConfig: a service's SSO handlers. d(handler) adds one (one per platform), a(requestCode) finds
 * the handler an activity result belongs to (null for other request codes).
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class SocializeConfig {

    private final List<UMSsoHandler> mSsoHandlers = new ArrayList<UMSsoHandler>();

    /** Adds an SSO handler; it replaces an earlier one of the same platform. */
    public void d(UMSsoHandler handler) {
        if (handler == null) {
            return;
        }
        UMSsoHandler old = getSsoHandler(handler.getPlatform());
        if (old != null) {
            mSsoHandlers.remove(old);
        }
        mSsoHandlers.add(handler);
    }

    /** The SSO handler whose request code is requestCode, or null. */
    public UMSsoHandler a(int requestCode) {
        for (UMSsoHandler handler : mSsoHandlers) {
            if (handler.getRequestCode() == requestCode) {
                return handler;
            }
        }
        return null;
    }

    /** The SSO handler added for platform, or null. */
    public UMSsoHandler getSsoHandler(SHARE_MEDIA platform) {
        for (UMSsoHandler handler : mSsoHandlers) {
            if (handler.getPlatform() == platform) {
                return handler;
            }
        }
        return null;
    }
}
