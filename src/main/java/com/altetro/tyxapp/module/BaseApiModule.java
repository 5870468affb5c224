/*
 * Serves as the base for per-screen modules. It holds the screen object of type T, builds an API
 * client for each module through NetworkClient, and offers helpers that start asynchronous map-SDK
 * searches, either for points of interest near a location or for bus lines by name. Subclasses
 * reach the screen through getContext and the REST client through getApi. Search results arrive
 * only through the listener passed in, since both helpers return void.
 */
package com.altetro.tyxapp.module;

import android.content.Context;

import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiSearch;
import com.altetro.tyxapp.APP;
import com.altetro.tyxapp.network.API;
import com.altetro.tyxapp.network.NetworkClient;

public class BaseApiModule<T>{
    T view;
    API mApi;
    PoiSearch.Query mPoiQuery;
    PoiSearch mPoiSearch;
    BusLineQuery mBusLineQuery;

    public BaseApiModule(T view) {
        this.view = view;
        // Each module instance gets its own API proxy, built with the default timeout and
        // endpoint.
        mApi = NetworkClient.createNetworkApi();
    }

    public T getContext(){
        return view;
    }

    public API getApi() {
        return mApi;
    }

    /**
     * Each call replaces mPoiQuery and mPoiSearch, so the fields hold only the latest search. The
     * category is left null, and the search is limited to a circle of radius APP.POI_SCOPE around
     * mPoint.
     */
    protected void doGetPoiAction(Context context,String mKeyword,LatLonPoint mPoint,int pageSize,int pageNum,String city,PoiSearch.OnPoiSearchListener mCallback){
        mPoiQuery = new PoiSearch.Query(mKeyword, null/*mCategory*/, city/*mCity*/);
        mPoiQuery.setPageSize(pageSize);// 设置每页最多返回多少条poiitem
        mPoiQuery.setPageNum(pageNum);// 设置查第几页

        mPoiSearch = new PoiSearch(context, mPoiQuery);
        mPoiSearch.setOnPoiSearchListener(mCallback);
        mPoiSearch.setBound(new PoiSearch.SearchBound(mPoint, APP.POI_SCOPE, true));
        mPoiSearch.searchPOIAsyn();
    }

    /**
     * Searches by line name within the given city. Unlike the POI helper, the search object stays
     * local and only the query is kept, in mBusLineQuery.
     */
    protected void doGetBusLineAction(Context context,String mKeyword,int pageSize,int pageNum,String city,BusLineSearch.OnBusLineSearchListener mCallback){
        mBusLineQuery = new BusLineQuery(mKeyword, BusLineQuery.SearchType.BY_LINE_NAME, city);
        mBusLineQuery.setPageSize(pageSize);
        mBusLineQuery.setPageNumber(pageNum);
        BusLineSearch busLineSearch = new BusLineSearch(context, mBusLineQuery);
        busLineSearch.setOnBusLineSearchListener(mCallback);
        busLineSearch.searchBusLineAsyn();
    }
}
