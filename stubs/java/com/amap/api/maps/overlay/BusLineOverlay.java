// Stand-in for the AMap bus line overlay: one marker per station (start, the stations between in
// order, end) on the stand-in map; the line's colour and width are kept, not drawn.
package com.amap.api.maps.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;

import java.util.ArrayList;
import java.util.List;

public class BusLineOverlay {
    private final AMap map;
    private final BusLineItem line;
    private final List<Marker> markers = new ArrayList<>();
    int lineColor;
    float lineWidth;

    public BusLineOverlay(Context context, AMap map, BusLineItem line) {
        this.map = map;
        this.line = line;
    }

    public void addToMap() {
        lineColor = getBusColor();
        lineWidth = getBuslineWidth();
        List<BusStationItem> stations = line.getBusStations();
        for (int i = 0; i < stations.size(); i++) {
            BusStationItem s = stations.get(i);
            BitmapDescriptor icon = i == 0 ? getStartBitmapDescriptor()
                    : i == stations.size() - 1 ? getEndBitmapDescriptor() : getBusBitmapDescriptor();
            markers.add(map.addMarker(new MarkerOptions().position(new LatLng(s.getLatLonPoint().getLatitude(),
                    s.getLatLonPoint().getLongitude())).title(s.getBusStationName()).icon(icon)));
        }
    }

    /**
     * Only hides the markers, which stay in the map's list; AMap's overlay removes them from the
     * map.
     */
    public void removeFromMap() {
        for (Marker m : markers) {
            m.setVisible(false);
        }
        markers.clear();
    }

    /** Centres the camera on the line. */
    public void zoomToSpan() {
        List<BusStationItem> stations = line.getBusStations();
        if (stations.isEmpty()) return;
        double lat = 0, lng = 0;
        for (BusStationItem s : stations) {
            lat += s.getLatLonPoint().getLatitude();
            lng += s.getLatLonPoint().getLongitude();
        }
        // Mean of the stations at a fixed zoom of 13; AMap's overlay fits the camera to the line's
        // bounds.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat / stations.size(), lng / stations.size()), 13));
    }

    protected BitmapDescriptor getStartBitmapDescriptor() {
        return null;
    }

    protected BitmapDescriptor getEndBitmapDescriptor() {
        return null;
    }

    protected BitmapDescriptor getBusBitmapDescriptor() {
        return null;
    }

    protected int getBusColor() {
        return Color.BLUE;
    }

    protected float getBuslineWidth() {
        return 18f;
    }
}
