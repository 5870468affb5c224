// Stand-in for one step of an AMap bus route: a walk, then (except for the last step) a ride.
package com.amap.api.services.route;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BusStep implements Serializable {
    private final RouteBusWalkItem walk;
    private final RouteBusLineItem busLine;

    BusStep(RouteBusWalkItem walk, RouteBusLineItem busLine) {
        this.walk = walk;
        this.busLine = busLine;
    }

    public RouteBusWalkItem getWalk() {
        return walk;
    }

    public RouteBusLineItem getBusLine() {
        return busLine;
    }

    public List<RouteBusLineItem> getBusLines() {
        List<RouteBusLineItem> lines = new ArrayList<>();
        if (busLine != null) lines.add(busLine);
        return lines;
    }
}
