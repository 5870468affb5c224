// Stand-in for the AMap distance helper: the real great-circle distance.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public final class AMapUtils {
    private AMapUtils() {
    }

    public static float calculateLineDistance(LatLng a, LatLng b) {
        return LatLonPoint.distance(new LatLonPoint(a.latitude, a.longitude), new LatLonPoint(b.latitude, b.longitude));
    }
}
