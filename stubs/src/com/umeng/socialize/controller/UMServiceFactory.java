/*
 * Stand-in for the umeng social SDK (share / SNS sign-in), which no registry serves.
 * UMServiceFactory: hands out one UMSocialService per descriptor (the same one on every call).
 */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

    private static final Map<String, UMSocialService> sServices = new HashMap<String, UMSocialService>();

    public static synchronized UMSocialService getUMSocialService(String descriptor, RequestType type) {
        UMSocialService service = sServices.get(descriptor);
        if (service == null) {
            service = new UMSocialService(descriptor);
            sServices.put(descriptor, service);
        }
        return service;
    }
}
