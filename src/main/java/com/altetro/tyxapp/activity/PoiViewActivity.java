/*
 * Shows place search results around a position, in either a list fragment or a map fragment.
 * onLoadData starts a fresh page-0 nearby search for keyword, and onLoadMore requests the next
 * page of the same query. onPoiSearched merges pages into items and refreshes whichever fragment
 * is current, and the fragments read items through getItems.
 */
package com.altetro.tyxapp.activity;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.altetro.tyxapp.APP;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.bean.XPosition;
import com.altetro.tyxapp.dialog.XDialog;
import com.altetro.tyxapp.dialog.XToast;
import com.altetro.tyxapp.fragment.PoiListFragment;
import com.altetro.tyxapp.fragment.PoiListFragment_;
import com.altetro.tyxapp.fragment.PoiMapFragment;
import com.altetro.tyxapp.fragment.PoiMapFragment_;
import com.altetro.tyxapp.util.SystemUtil;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import timber.log.Timber;

/**
 * POI搜索,查看POI页面
 */
@EActivity(R.layout.activity_poi_view)
public class PoiViewActivity extends BaseList2MapViewActivity implements PoiSearch.OnPoiSearchListener {

    /**
     * Initial keyword from the caller, replaced when the user searches from the text field.
     */
    @Extra("keyword")
    String keyword;

    /**
     * Optional search centre. When null, the hint is not set and searches centre on the device
     * location.
     */
    @Extra("position")
    XPosition position;

    @App
    public APP mApp;

    PoiSearch.Query mPoiQuery;
    PoiSearch mPoiSearch;

    /**
     * Next page to request, post-incremented by each query.
     */
    int mPageIndex = 0;

    @ViewById
    EditText mETSearch;

    @ViewById(R.id.mIVClear)
    ImageView mIVClear;

    @ViewById(R.id.mIVMap)
    ImageView mIVMap;

    /**
     * Results shared with the list and map fragments through getItems. A new search's first
     * page replaces them and later pages are appended.
     */
    ArrayList<PoiItem> items;

    public ArrayList<PoiItem> getItems(){
        return items;
    }

    @AfterViews
    void onAfterViews() {
        Timber.d("initView,Keyword:%s", keyword);
        // Created here, before the first fragment and the first search use it.
        items = new ArrayList<>();
        if(position != null){
            mETSearch.setHint(String.format("在“%s”周边搜索", position.getName()));
        }

        // The list view is shown first; the map icon toggles between the two views.
        switchFragmentView(PoiListFragment_.builder().build());
        onLoadData();
    }

    @Click void mIVBack(){
        finish();
    }

    @Click void mIVClear(){
        mETSearch.setText("");
    }

    @Click(R.id.mIVMap) void mIVMap(){
        // The icon always shows the mode the user can switch to: the map icon in list mode, the
        // list icon in map mode.
        if (getCurrentFragment() instanceof PoiMapFragment) {
            switchFragmentView(PoiListFragment_.builder().build());
            mIVMap.setImageResource(R.mipmap.icon_view_map);
        } else {
            switchFragmentView(PoiMapFragment_.builder().build());
            mIVMap.setImageResource(R.mipmap.icon_view_list);
        }
    }


    @EditorAction(R.id.mETSearch)
    void onEditorAction(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String temp = mETSearch.getText().toString();
            if (!SystemUtil.isEmpty(temp)) {
                // Only the keyword changes; the search centre stays the same.
                keyword = temp;
                onLoadData();
            }
        }
    }

    @AfterTextChange(R.id.mETSearch)
    void onAfterTextChange(){
        String temp = mETSearch.getText().toString();
        mIVClear.setVisibility(SystemUtil.isEmpty(temp) ? View.GONE : View.VISIBLE);
    }

    public void onLoadData() {
        // The index is reset, so this request is page 0 and the next onLoadMore asks for page 1.
        mPageIndex = 0;
        XDialog.show(this, true, "正在加载...");
        mPoiQuery = new PoiSearch.Query(keyword, null, gps.getCity());
        // 30 results per page.
        mPoiQuery.setPageSize(30);
        mPoiQuery.setPageNum(mPageIndex++);
        mPoiSearch = new PoiSearch(this, mPoiQuery);
        mPoiSearch.setOnPoiSearchListener(this);
        // Searches within APP.POI_SCOPE metres of the passed position, or of the device location when none was
        // passed.
        mPoiSearch.setBound(new PoiSearch.SearchBound(position == null ? gps.getLatLonPoint() : position.getLatLon().toLatLonPoint(), APP.POI_SCOPE, true));//设置周边搜索的中心点以及区域
        mPoiSearch.searchPOIAsyn();
    }


    /**
     * Reuses mPoiQuery and mPoiSearch, so onLoadData must have run first. After onLoadData the
     * index is 1, so the first call requests page 1 and leaves the index at 2.
     */
    public void onLoadMore() {
        mPoiQuery.setPageNum(mPageIndex++);
        mPoiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int errorCode) {
        XDialog.close();
        if (errorCode != 0) {
            // On error the message mapped from the code is shown, and items keep their current
            // contents.
            XToast.show(this, SystemUtil.getGaodeErrorCodeMsg(errorCode));
        } else {
            // A first page replaces the results; the list keeps showing the old ones until then.
            if (poiResult.getQuery().getPageNum() == 0) items.clear();
            // Pages are appended in arrival order after the first page's reset.
            items.addAll(poiResult.getPois());
            // Only the fragment on screen is told to refresh.
            if (getCurrentFragment() instanceof PoiListFragment) {
                ((PoiListFragment) getCurrentFragment()).refreshData();
            } else if (getCurrentFragment() instanceof PoiMapFragment) {
                ((PoiMapFragment) getCurrentFragment()).refreshData();
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }


    @Override
    public int onGetContainerViewId() {
        return R.id.flMain;
    }
}
