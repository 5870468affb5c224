// Stand-in for the riding part of an AMap bus route step: one line between two of its stations.
package com.amap.api.services.route;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;

import java.util.List;

/**
 * Distance sums straight lines between stations, duration assumes a steady 20 km/h, and the line
 * type is a fixed text. AMap reports these figures from its own route data.
 */
public class RouteBusLineItem extends BusLineItem {
    /** Bus speed of the stand-in, metres per second (20 km/h). */
    static final float BUS_SPEED = 20000f / 3600;
    private final BusStationItem departure;
    private final BusStationItem arrival;
    private final int passStationNum;
    private final float distance;

    RouteBusLineItem(BusLineItem line, int from, int to) {
        super(line);
        List<BusStationItem> stations = line.getBusStations();
        departure = stations.get(from);
        arrival = stations.get(to);
        passStationNum = to - from;
        float d = 0;
        for (int i = from; i < to; i++) {
            d += com.amap.api.services.core.LatLonPoint.distance(stations.get(i).getLatLonPoint(), stations.get(i + 1).getLatLonPoint());
        }
        distance = d;
    }

    public BusStationItem getDepartureBusStation() {
        return departure;
    }

    public BusStationItem getArrivalBusStation() {
        return arrival;
    }

    public int getPassStationNum() {
        return passStationNum;
    }

    public String getBusLineType() {
        return "普通公交线路";
    }

    public float getDistance() {
        return distance;
    }

    /** Seconds. */
    public long getDuration() {
        return (long) (distance / BUS_SPEED);
    }
}
