// Stand-in for the AMap search SDK's place type, filled from stubs/data/city.json.
package com.amap.api.services.core;

import java.io.Serializable;

public class PoiItem implements Serializable {
    private final String title;
    private final String snippet;
    private final String typeDes;
    private final String tel;
    private final LatLonPoint latLonPoint;
    private int distance = -1;

    public PoiItem(String title, String typeDes, LatLonPoint point, String tel, String snippet) {
        this.title = title;
        this.typeDes = typeDes;
        this.latLonPoint = point;
        this.tel = tel;
        this.snippet = snippet;
    }

    PoiItem withDistance(int distance) {
        PoiItem copy = new PoiItem(title, typeDes, latLonPoint, tel, snippet);
        copy.distance = distance;
        return copy;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getTypeDes() {
        return typeDes;
    }

    public String getTel() {
        return tel;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public int getDistance() {
        return distance;
    }

    @Override
    public String toString() {
        return title;
    }
}
