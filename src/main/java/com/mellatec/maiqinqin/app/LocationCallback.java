/*
 * Single-method listener that is handed an AMap location fix.
 */
package com.mellatec.maiqinqin.app;

import com.amap.api.location.AMapLocation;

/***
 * 位置信息回调
 */
public interface LocationCallback {
    void onLocationReceived(AMapLocation aMapLocation);
}
