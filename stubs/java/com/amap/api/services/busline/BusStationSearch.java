// Stand-in for the AMap bus station search: the station of that name (a "…(公交站)" suffix is
// ignored) from stubs/data/city.json, with the lines, in both directions, that stop there. Pages
// count lines.
package com.amap.api.services.busline;

import android.content.Context;

import com.amap.api.services.core.CityData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BusStationSearch {
    public interface OnBusStationSearchListener {
        void onBusStationSearched(BusStationResult result, int rCode);
    }

    private final BusStationQuery query;
    private OnBusStationSearchListener listener;

    public BusStationSearch(Context context, BusStationQuery query) {
        this.query = query;
    }

    public void setOnBusStationSearchListener(OnBusStationSearchListener listener) {
        this.listener = listener;
    }

    /**
     * As with the line search, the SDK queries its online service off the calling thread, while
     * here the station and its lines are found at once from local data and only the result is
     * posted.
     */
    public void searchBusStationAsyn() {
        String name = query.queryString == null ? "" : query.queryString.replace("(公交站)", "").trim();
        BusStationItem station = null;
        List<BusLineItem> lines = new ArrayList<>();
        for (BusLineItem line : CityData.LINES) {
            for (BusStationItem s : line.getBusStations()) {
                if (s.getBusStationName().equals(name) && CityData.inCity(query.city)) {
                    station = station == null ? new BusStationItem(name, s.getBusStationId(), s.getLatLonPoint()) : station;
                    lines.add(line);
                }
            }
        }
        final List<BusStationItem> found = new ArrayList<>();
        int pages = CityData.pageCount(lines.size(), query.pageSize);
        if (station != null) {
            station.getBusLineItems().addAll(CityData.page(lines, query.pageNumber, query.pageSize));
            found.add(station);
        }
        final BusStationResult result = new BusStationResult(found.isEmpty() ? Collections.<BusStationItem>emptyList() : found, pages);
        final OnBusStationSearchListener l = listener;
        CityData.deliver(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onBusStationSearched(result, 0);
            }
        });
    }
}
