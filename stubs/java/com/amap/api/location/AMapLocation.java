// Stand-in for an AMap location fix.
package com.amap.api.location;

public class AMapLocation {
    private final double latitude;
    private final double longitude;
    private final String city;
    private final int errorCode;

    AMapLocation(double latitude, double longitude, String city, int errorCode) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Fixed text here; AMap's location fix gives a message that describes its error code.
     */
    public String getErrorInfo() {
        return errorCode == 0 ? "success" : "no position set";
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }
}
