/*
 * Stand-in for the umeng social SDK's shake / screenshot service, which no registry serves.
 * UMShakeServiceFactory: a(descriptor) hands out one UMShakeService per descriptor.
 */
package com.umeng.socialize.sensor.controller.impl;

import com.umeng.socialize.sensor.controller.UMShakeService;

import java.util.HashMap;
import java.util.Map;

public class UMShakeServiceFactory {

    private static final Map<String, UMShakeService> sServices = new HashMap<String, UMShakeService>();

    public static synchronized UMShakeService a(String descriptor) {
        UMShakeService service = sServices.get(descriptor);
        if (service == null) {
            service = new UMShakeService();
            sServices.put(descriptor, service);
        }
        return service;
    }
}
