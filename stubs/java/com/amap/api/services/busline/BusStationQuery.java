// Stand-in for the AMap bus station query.
package com.amap.api.services.busline;

public class BusStationQuery {
    final String queryString;
    final String city;
    int pageSize = 20;
    int pageNumber;

    public BusStationQuery(String query, String city) {
        this.queryString = query;
        this.city = city;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
