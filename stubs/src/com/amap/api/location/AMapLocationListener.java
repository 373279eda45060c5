/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves.
 * AMapLocationListener: an Android LocationListener that also takes positions as AMapLocation.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
