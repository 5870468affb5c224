// Stand-in for the AMap bus line search result.
package com.amap.api.services.busline;

import java.util.List;

public class BusLineResult {
    private final List<BusLineItem> busLines;
    private final int pageCount;
    private final BusLineQuery query;

    BusLineResult(List<BusLineItem> busLines, int pageCount, BusLineQuery query) {
        this.busLines = busLines;
        this.pageCount = pageCount;
        this.query = query;
    }

    public List<BusLineItem> getBusLines() {
        return busLines;
    }

    public int getPageCount() {
        return pageCount;
    }

    public BusLineQuery getQuery() {
        return query;
    }
}
