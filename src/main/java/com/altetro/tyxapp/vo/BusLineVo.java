package com.altetro.tyxapp.vo;

import java.io.Serializable;

/**
 * Desc 实时线路vo: one direction of a line; direction is the feed's "back" value (0 out, 1 back)
 * and siteDistance the mean distance between stations in metres.
 */
public class BusLineVo implements Serializable {
    int id;
    String name;
    String beginSite;
    String endSite;
    String cityName;
    int direction;
    int siteDistance;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBeginSite() {
        return beginSite;
    }

    public String getEndSite() {
        return endSite;
    }

    public String getCityName() {
        return cityName;
    }

    public int getDirection() {
        return direction;
    }

    public int getSiteDistance() {
        return siteDistance;
    }
}
