/*
 * Serializable latitude/longitude pair that converts to and from AMap's LatLonPoint, LatLng and
 * NaviLatLng, so beans can store coordinates as this type. Each conversion builds a new object, so
 * changing the result leaves this one unchanged.
 */
package com.altetro.tyxapp.bean;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;

import java.io.Serializable;

public class XLatLon implements Serializable {
    public double latitude;
    public double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public XLatLon(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * A null point throws NullPointerException, because its getters are called directly.
     */
    public static XLatLon fromLatLonPoint(LatLonPoint p) {
        return new XLatLon(p.getLatitude(), p.getLongitude());
    }

    public static XLatLon fromLatLng(LatLng p) {
        return new XLatLon(p.latitude, p.longitude);
    }

    public LatLonPoint toLatLonPoint() {
        return new LatLonPoint(latitude, longitude);
    }

    public NaviLatLng toNaviLatLng() {
        return new NaviLatLng(latitude, longitude);
    }

    public LatLng toLatLng() {
        return new LatLng(latitude, longitude);
    }
}
