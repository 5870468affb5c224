package com.altetro.tyxapp.bean;

import com.amap.api.services.busline.BusLineItem;

import java.io.Serializable;

public class XBusLine implements Serializable {
    String name;
    String id;
    String originatingStation;
    String terminalStation;


    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getOriginatingStation() {
        return originatingStation;
    }

    public String getTerminalStation() {
        return terminalStation;
    }

    /**
     * Turns "Bus 5(North--South)" into the name "Bus 5" and the stations "North" and "South".
     * Without a '(' after index 0, both stations stay null; a loop line such as "Bus 5(North)" has
     * "North" as both.
     */
    public XBusLine(BusLineItem line) {
        name = line.getBusLineName();
        id = line.getBusLineId();
        int n = name.indexOf("(");
        if (n > 0) {
            // The last character is dropped as the closing parenthesis before splitting on "--".
            String[] station = name.substring(n + 1, name.length() - 1).split("--");
            name = name.substring(0, n);
            originatingStation = station[0];
            terminalStation = station[station.length - 1];
        }
    }
}
