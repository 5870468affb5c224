/*
 * Serializable snapshot of a bus-station search result, with the title as name and the snippet,
 * distance and position copied from an AMap PoiItem.
 */
package com.altetro.tyxapp.bean;

import com.amap.api.services.core.PoiItem;

import java.io.Serializable;

import timber.log.Timber;

public class XBusStation implements Serializable {
    String name;
    String snippet;
    int distance;
    XLatLon position;

    public String getName() {
        return name;
    }

    public String getSnippet() {
        return snippet;
    }

    public int getDistance() {
        return distance;
    }

    public XLatLon getPosition() {
        return position;
    }

    public void setPosition(XLatLon xLatLng) {
        this.position = xLatLng;
    }

    public XBusStation(PoiItem poiItem) {
        Timber.d("PoiItem:Title:" + poiItem.getTitle() + ",Snippet:" + poiItem.getSnippet());
        name = poiItem.getTitle();
        snippet = poiItem.getSnippet();
        distance = poiItem.getDistance();
        position = XLatLon.fromLatLonPoint(poiItem.getLatLonPoint());

        // A negative distance from the PoiItem, for example -1, is stored as 0, so a newly built
        // station reports at least 0.
        if (distance < 0) {
            distance = 0;
        }
    }
}
