package com.altetro.tyxapp.bean;

import java.io.Serializable;

/**
 * One row of a bus route: its start or end, a walk, or a ride, with where it begins and ends.
 * Types follow XBusPath: 2 walk, 3 bus, 4 rail, 5 any other ride.
 */
public class XBusStep implements Serializable {
    public static final int Start = 0;
    public static final int End = 1;
    public static final int Walk = 2;
    public static final int NomalBus = 3;
    public static final int Subway = 4;
    public static final int QuickBus = 5;

    int type;
    String title;
    String description;
    XLatLon enter;
    XLatLon exit;

    public XBusStep(int type, String title, String description) {
        this.type = type;
        this.title = title;
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public XLatLon getEnter() {
        return enter;
    }

    public void setEnter(XLatLon enter) {
        this.enter = enter;
    }

    public XLatLon getExit() {
        return exit;
    }

    public void setExit(XLatLon exit) {
        this.exit = exit;
    }
}
