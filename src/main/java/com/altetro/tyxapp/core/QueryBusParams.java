package com.altetro.tyxapp.core;

/**
 * One item of a "002" request to the bus feed: the line's name, its direction and the station.
 */
public class QueryBusParams {
    String name;
    int back;
    int startStation;

    public QueryBusParams(String name, int back, int startStation) {
        this.name = name;
        this.back = back;
        this.startStation = startStation;
    }

    public int getStartStation() {
        return startStation;
    }
}
