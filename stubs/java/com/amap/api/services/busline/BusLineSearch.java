// Stand-in for the AMap bus line search: answers from stubs/data/city.json. A line matches when its
// name, without the "(A--B)" part, starts with the query ("12" and "12路" find "12路(A--B)").
package com.amap.api.services.busline;

import android.content.Context;

import com.amap.api.services.core.CityData;

import java.util.ArrayList;
import java.util.List;

public class BusLineSearch {
    public interface OnBusLineSearchListener {
        void onBusLineSearched(BusLineResult result, int rCode);
    }

    private final BusLineQuery query;
    private OnBusLineSearchListener listener;

    public BusLineSearch(Context context, BusLineQuery query) {
        this.query = query;
    }

    public void setOnBusLineSearchListener(OnBusLineSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK, which searches its online service in the background, the matching runs at
     * once on the calling thread, and only the callback is posted.
     */
    public void searchBusLineAsyn() {
        final List<BusLineItem> found = new ArrayList<>();
        String q = query.queryString == null ? "" : query.queryString.trim();
        if (!q.isEmpty() && CityData.inCity(query.city)) {
            for (BusLineItem line : CityData.LINES) {
                String name = line.getBusLineName().substring(0, line.getBusLineName().indexOf('('));
                if (name.startsWith(q)) {
                    found.add(line);
                }
            }
        }
        final OnBusLineSearchListener l = listener;
        CityData.deliver(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onBusLineSearched(new BusLineResult(CityData.page(found, query.pageNumber, query.pageSize),
                            CityData.pageCount(found.size(), query.pageSize), query), 0);
                }
            }
        });
    }
}
