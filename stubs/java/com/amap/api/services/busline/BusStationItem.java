// Stand-in for the AMap search SDK's bus station type.
package com.amap.api.services.busline;

import com.amap.api.services.core.LatLonPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BusStationItem implements Serializable {
    private final String busStationName;
    private final String busStationId;
    private final LatLonPoint latLonPoint;
    private final List<BusLineItem> busLineItems = new ArrayList<>();

    public BusStationItem(String name, String id, LatLonPoint point) {
        this.busStationName = name;
        this.busStationId = id;
        this.latLonPoint = point;
    }

    public String getBusStationName() {
        return busStationName;
    }

    public String getBusStationId() {
        return busStationId;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public List<BusLineItem> getBusLineItems() {
        return busLineItems;
    }
}
