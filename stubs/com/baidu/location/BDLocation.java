/*
 * Stand-in for the Baidu location SDK's location fix. The stand-in device never gets a fix, so
 * LocationClient never hands one out; a BDLocation made here holds no position (all zero).
 */
package com.baidu.location;

public class BDLocation {

    private double latitude;
    private double longitude;
    private float radius;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }
}
