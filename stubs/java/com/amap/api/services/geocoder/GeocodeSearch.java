// Stand-in for AMap reverse geocoding: the places of stubs/data/city.json within the query's
// radius, nearest first; the address is the nearest place's address in the city.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.CityData;
import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * Answers from local data rather than AMap's servers, so every result comes with code 0, and the
 * context passed in is never used.
 */
public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        List<PoiItem> pois = CityData.near(query.point, Math.round(query.radius), CityData.POIS);
        String address = CityData.CITY + (pois.isEmpty() ? "" : pois.get(0).getTitle() + "附近");
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(address, pois));
        final OnGeocodeSearchListener l = listener;
        CityData.deliver(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onRegeocodeSearched(result, 0);
            }
        });
    }
}
