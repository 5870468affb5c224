// Stand-in for the AMap search SDK's point type (the maker's SDK can't be had here).
package com.amap.api.services.core;

import java.io.Serializable;

public class LatLonPoint implements Serializable {
    private double latitude;
    private double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Straight-line distance in metres (haversine). */
    public static float distance(LatLonPoint a, LatLonPoint b) {
        double r = 6371000, p1 = Math.toRadians(a.latitude), p2 = Math.toRadians(b.latitude);
        double dp = p2 - p1, dl = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return (float) (2 * r * Math.asin(Math.sqrt(h)));
    }
}
