package com.altetro.tyxapp.util;

import com.altetro.tyxapp.bean.XBusLine;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.core.LatLonPoint;

/**
 * Desc 高德地图工具: conversions between the point types, and line names.
 */
public class AMapUtil {

    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    public static LatLonPoint convertToLatLonPoint(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    public static NaviLatLng convertToNaviLatLng(LatLonPoint point) {
        return new NaviLatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * The line's name without its "(A--B)" part, e.g. "12路".
     */
    public static String getBusLineName(BusLineItem line) {
        return new XBusLine(line).getName();
    }

    /**
     * The bus feed's name of a line: the name without "(A--B)", "路" and "环线", e.g. "12".
     */
    public static String getBusName(String busLineName) {
        int n = busLineName.indexOf("(");
        return (n > 0 ? busLineName.substring(0, n) : busLineName).replace("路", "").replace("环线", "");
    }
}
