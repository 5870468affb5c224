// Stand-in for the AMap search SDK's bus line type (one direction of a line).
package com.amap.api.services.busline;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class BusLineItem implements Serializable {
    private final String busLineName;
    private final String busLineId;
    private final String originatingStation;
    private final String terminalStation;
    private final Date firstBusTime;
    private final Date lastBusTime;
    private final float totalPrice;
    private final List<BusStationItem> busStations;

    public BusLineItem(String name, String id, String originating, String terminal, Date first, Date last,
                       float price, List<BusStationItem> stations) {
        this.busLineName = name;
        this.busLineId = id;
        this.originatingStation = originating;
        this.terminalStation = terminal;
        this.firstBusTime = first;
        this.lastBusTime = last;
        this.totalPrice = price;
        this.busStations = stations;
    }

    protected BusLineItem(BusLineItem line) {
        this(line.busLineName, line.busLineId, line.originatingStation, line.terminalStation, line.firstBusTime,
                line.lastBusTime, line.totalPrice, line.busStations);
    }

    public String getBusLineName() {
        return busLineName;
    }

    public String getBusLineId() {
        return busLineId;
    }

    public String getOriginatingStation() {
        return originatingStation;
    }

    public String getTerminalStation() {
        return terminalStation;
    }

    public Date getFirstBusTime() {
        return firstBusTime;
    }

    public Date getLastBusTime() {
        return lastBusTime;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public List<BusStationItem> getBusStations() {
        return busStations;
    }
}
