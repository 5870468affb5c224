// Stand-in for the AMap place overlay: one marker per place on the stand-in map.
package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay {
    private final AMap map;
    private final List<PoiItem> pois;
    private final List<Marker> markers = new ArrayList<>();

    public PoiOverlay(AMap map, List<PoiItem> pois) {
        this.map = map;
        this.pois = pois;
    }

    public void addToMap() {
        for (int i = 0; i < pois.size(); i++) {
            PoiItem p = pois.get(i);
            markers.add(map.addMarker(new MarkerOptions().position(new LatLng(p.getLatLonPoint().getLatitude(),
                    p.getLatLonPoint().getLongitude())).title(p.getTitle()).snippet(p.getSnippet()).icon(getBitmapDescriptor(i))));
        }
    }

    /**
     * Only hides the markers, which stay in the map's list.
     */
    public void removeFromMap() {
        for (Marker m : markers) {
            m.setVisible(false);
        }
        markers.clear();
    }

    /** Centres the camera on the first place. */
    public void zoomToSpan() {
        // AMap's overlay instead fits the camera around all the places.
        if (!pois.isEmpty()) {
            PoiItem p = pois.get(0);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(p.getLatLonPoint().getLatitude(),
                    p.getLatLonPoint().getLongitude()), 15));
        }
    }

    public int getPoiIndex(Marker marker) {
        return markers.indexOf(marker);
    }

    public PoiItem getPoiItem(int index) {
        return index < 0 || index >= pois.size() ? null : pois.get(index);
    }

    protected BitmapDescriptor getBitmapDescriptor(int index) {
        return null;
    }
}
