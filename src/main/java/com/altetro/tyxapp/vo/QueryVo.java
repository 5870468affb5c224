/*
 * Holds one search hit as plain values, either a place or a bus line; the constructor used decides
 * which fields are filled.
 */
package com.altetro.tyxapp.vo;

import com.altetro.tyxapp.bean.XBusLine;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.core.PoiItem;

import java.io.Serializable;

/**
 * Desc 搜索结果vo, kept in the search history: type 0 is a bus line, 1 a place. Only plain fields,
 * so that it serialises.
 */
public class QueryVo implements Serializable {
    int type;
    String name;
    String desc;
    String originatingStation;
    String terminalStation;
    String addressName;
    double latitude;
    double longitude;

    public QueryVo(PoiItem item) {
        // A place fills the name, snippet, address and coordinates; both station fields stay null.
        type = 1;
        name = item.getTitle();
        desc = item.getSnippet();
        addressName = item.getTitle();
        latitude = item.getLatLonPoint().getLatitude();
        longitude = item.getLatLonPoint().getLongitude();
    }

    public QueryVo(BusLineItem item) {
        // XBusLine supplies the line's name without its "(A--B)" part, plus its end stations.
        XBusLine line = new XBusLine(item);
        type = 0;
        name = line.getName();
        originatingStation = line.getOriginatingStation();
        terminalStation = line.getTerminalStation();
        // With the coordinates left at 0 and addressName null, desc joins the end stations, e.g.
        // "A→B".
        desc = originatingStation + "→" + terminalStation;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getOriginatingStation() {
        return originatingStation;
    }

    public String getTerminalStation() {
        return terminalStation;
    }

    public String getAddressName() {
        return addressName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
