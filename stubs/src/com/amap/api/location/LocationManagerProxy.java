/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves.
 * LocationManagerProxy: hands on to Android's LocationManager. The provider "lbs" means the network
 * provider, plus GPS while setGpsEnable(true); any other name is an Android provider name. Fixes reach
 * the listener as AMapLocation, with the city looked up through Android's Geocoder where one is present.
 * Each getInstance call gives its own proxy; destory() removes whatever it still has registered.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocationManagerProxy {

    private static final String PROVIDER_LBS = "lbs";

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final Map<AMapLocationListener, List<LocationListener>> mBridges = new HashMap<AMapLocationListener, List<LocationListener>>();
    private boolean mGpsEnable;

    private LocationManagerProxy(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    /** Whether "lbs" also uses GPS (for requests made after this call). */
    public void setGpsEnable(boolean enable) {
        mGpsEnable = enable;
    }

    /** Asks the providers behind provider for updates; each fix reaches listener as AMapLocation. */
    public void requestLocationUpdates(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        removeUpdates(listener);
        List<LocationListener> bridges = new ArrayList<LocationListener>();
        for (String androidProvider : androidProviders(provider)) {
            LocationListener bridge = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(toAMapLocation(location));
                }

                @Override
                public void onStatusChanged(String p, int status, Bundle extras) {
                    listener.onStatusChanged(p, status, extras);
                }

                @Override
                public void onProviderEnabled(String p) {
                    listener.onProviderEnabled(p);
                }

                @Override
                public void onProviderDisabled(String p) {
                    listener.onProviderDisabled(p);
                }
            };
            mLocationManager.requestLocationUpdates(androidProvider, minTime, minDistance, bridge, Looper.getMainLooper());
            bridges.add(bridge);
        }
        mBridges.put(listener, bridges);
    }

    /** The newest last known fix of the providers behind provider, or null. */
    public AMapLocation getLastKnownLocation(String provider) {
        Location best = null;
        for (String androidProvider : androidProviders(provider)) {
            Location location = mLocationManager.getLastKnownLocation(androidProvider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best == null ? null : toAMapLocation(best);
    }

    public void removeUpdates(AMapLocationListener listener) {
        List<LocationListener> bridges = mBridges.remove(listener);
        if (bridges != null) {
            for (LocationListener bridge : bridges) {
                mLocationManager.removeUpdates(bridge);
            }
        }
    }

    /** Removes every listener still registered through this proxy. */
    public void destory() {
        for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(mBridges.keySet())) {
            removeUpdates(listener);
        }
    }

    private List<String> androidProviders(String provider) {
        List<String> providers = new ArrayList<String>();
        List<String> present = mLocationManager.getAllProviders();
        if (PROVIDER_LBS.equals(provider)) {
            if (present.contains(LocationManager.NETWORK_PROVIDER)) {
                providers.add(LocationManager.NETWORK_PROVIDER);
            }
            if (mGpsEnable && present.contains(LocationManager.GPS_PROVIDER)) {
                providers.add(LocationManager.GPS_PROVIDER);
            }
        } else if (present.contains(provider)) {
            providers.add(provider);
        }
        return providers;
    }

    private AMapLocation toAMapLocation(Location location) {
        AMapLocation aMapLocation = new AMapLocation(location);
        aMapLocation.setCity(cityOf(location));
        return aMapLocation;
    }

    /** The city of a fix through Android's Geocoder (Chinese names), or null where none is found. */
    @SuppressWarnings("deprecation")
    private String cityOf(Location location) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(mContext, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address address = addresses.get(0);
            // Municipalities such as Beijing come without a locality, only as the admin area.
            return !TextUtils.isEmpty(address.getLocality()) ? address.getLocality() : address.getAdminArea();
        } catch (Exception e) {
            return null;
        }
    }
}
