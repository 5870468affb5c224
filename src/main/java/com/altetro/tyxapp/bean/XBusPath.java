/*
 * Converts an AMap bus route into a serializable list of walk and ride steps, a readable route
 * name, the total walking distance and the duration in minutes. The main constructor goes through
 * each BusStep, adding its walk before its ride, and sorts each ride into ordinary bus, subway or
 * other by keywords in its line type. It joins ride names with arrows. The second constructor
 * rebuilds a path from stored values.
 */
package com.altetro.tyxapp.bean;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class XBusPath implements Serializable {
    String name;
    int distance;//总步行的距离
    int duration;//时间（分钟）
    List<XBusStep> steps;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public List<XBusStep> getSteps() {
        return steps;
    }

    public void setSteps(List<XBusStep> steps) {
        this.steps = steps;
    }

    /**
     * name starts empty so that the first ride adds no arrow. steps stays empty when no BusStep
     * has a walk or a ride.
     */
    public XBusPath(BusPath busPath) {
        Timber.d(busPath.toString());
        name = "";
        steps = new ArrayList<>();
        for (BusStep busStep : busPath.getSteps()) {
            RouteBusWalkItem walkItem = busStep.getWalk();
            if (walkItem != null) {
                // Example: a walk of 450.7 m over 290 s gives "步行450米 约4分钟", because both casts
                // truncate and 290/60 is 4.
                String data = String.format("步行%d米 约%d分钟", (int) walkItem.getDistance(),
                        (int) (walkItem.getDuration() / 60));
                // A walk step uses the same text for its title and its content.
                XBusStep xBusStep = new XBusStep(XBusStep.Walk, data, data);
                xBusStep.setEnter(XLatLon.fromLatLonPoint(busStep.getWalk().getOrigin()));
                xBusStep.setExit(XLatLon.fromLatLonPoint(busStep.getWalk().getDestination()));
                steps.add(xBusStep);
            }
            RouteBusLineItem lineItem = busStep.getBusLine();
            if (lineItem != null) {
                // XBusLine strips the parenthesised stations, so line.getName() is the bare line
                // name used in the title, the text and the route name.
                XBusLine line = new XBusLine(lineItem);
                String lineType = lineItem.getBusLineType();
                Timber.d("BusLineName:" + lineItem.getBusLineName());
                Timber.d("BusLineType:" + lineType);
                int stepType;
                String data;
                // The ordinary-bus keywords cover ordinary bus, tram, trolleybus, tourist line,
                // airport bus, community shuttle and cable car. A type matching any of these never
                // reaches the subway test.
                if (lineType.contains("普通公交")
                        || lineType.contains("有轨电车")
                        || lineType.contains("无轨电车")
                        || lineType.contains("旅游专线")
                        || lineType.contains("机场大巴")
                        || lineType.contains("社区专车")
                        || lineType.contains("索道交通")) {
                    stepType = XBusStep.NomalBus;
                    data = String.format("乘坐\"%s\"从\"%s\"上车乘坐%d站到\"%s\"下车",
                            line.getName(),
                            lineItem.getDepartureBusStation().getBusStationName(),
                            lineItem.getPassStationNum(),
                            lineItem.getArrivalBusStation().getBusStationName());
                } else if (lineItem.getBusLineType().contains("地铁")
                        || lineType.contains("轻轨")
                        || lineType.contains("磁悬浮列车")) {
                    // Subway, light rail and maglev types get the same boarding text as buses and
                    // differ only in step type.
                    stepType = XBusStep.Subway;
                    data = String.format("乘坐\"%s\"从\"%s\"上车乘坐%d站到\"%s\"下车",
                            line.getName(),
                            lineItem.getDepartureBusStation().getBusStationName(),
                            lineItem.getPassStationNum(),
                            lineItem.getArrivalBusStation().getBusStationName());
                } else {
                    // Any unmatched type, including an empty one, gets only "ride <name>", with no
                    // stations and no stop count.
                    stepType = XBusStep.QuickBus;
                    data = String.format("乘坐%s", line.getName());
                }
                if (!name.equals("")) {
                    name += " → ";
                }
                name += line.getName();
                XBusStep xBusStep = new XBusStep(stepType, line.getName(), data);
                // For rides, enter and exit are the departure and arrival stations' coordinates;
                // for walks they are the walk's origin and destination.
                xBusStep.setEnter(XLatLon.fromLatLonPoint(lineItem.getDepartureBusStation().getLatLonPoint()));
                xBusStep.setExit(XLatLon.fromLatLonPoint(lineItem.getArrivalBusStation().getLatLonPoint()));
                steps.add(xBusStep);
            }
        }
        // Both casts truncate, and duration turns seconds into whole minutes; for example, 1799 s
        // becomes 29.
        distance = (int) busPath.getWalkDistance();
        duration = (int) (busPath.getDuration() / 60);

    }

    /**
     * Keeps the given list itself, so later changes the caller makes to that list show in steps.
     */
    public XBusPath(String name, int distance, int duration, List<XBusStep> steps) {
        this.name = name;
        this.distance = distance;
        this.duration = duration;
        this.steps = steps;
    }
}
