// Stand-in for the AMap bus line query.
package com.amap.api.services.busline;

public class BusLineQuery {
    public enum SearchType {BY_LINE_NAME}

    final String queryString;
    final String city;
    int pageSize = 10;
    int pageNumber;

    /**
     * The search type argument is dropped; the SDK's query keeps it and returns it from
     * getCategory.
     */
    public BusLineQuery(String query, SearchType category, String city) {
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
