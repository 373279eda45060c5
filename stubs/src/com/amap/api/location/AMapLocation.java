/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves.
 * AMapLocation: a position as the app reads it: it wraps an android.location.Location and adds the city
 * (found by LocationManagerProxy through Android's Geocoder, or set by the app).
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation {

    private final Location mLocation;
    private String mCity;

    /** An empty position of provider (latitude and longitude 0, no city). */
    public AMapLocation(String provider) {
        this(new Location(provider));
    }

    /** Wraps an Android fix. */
    public AMapLocation(Location location) {
        mLocation = location;
    }

    public double getLatitude() {
        return mLocation.getLatitude();
    }

    public void setLatitude(double latitude) {
        mLocation.setLatitude(latitude);
    }

    public double getLongitude() {
        return mLocation.getLongitude();
    }

    public void setLongitude(double longitude) {
        mLocation.setLongitude(longitude);
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }
}
