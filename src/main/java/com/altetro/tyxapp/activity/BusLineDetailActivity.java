/*
 * Shows one bus line between a given origin and terminal, as either a list fragment or a map
 * fragment. If the line is in BusLineCache, the user's on-car and keep flags are fetched first,
 * and that request can also fill in the start station; the line is then searched through AMap. If
 * it is not cached, the search runs straight away. The search result picks the direction whose end
 * names match and chooses a starting stop by name, or else by nearness to the GPS fix. Both go to
 * the shared MultiBusCalculation, which is started only for cached lines.
 */
package com.altetro.tyxapp.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.UserPrefs_;
import com.altetro.tyxapp.cache.BusLineCache;
import com.altetro.tyxapp.core.GpsLocation;
import com.altetro.tyxapp.core.MultiBusCalculation;
import com.altetro.tyxapp.dialog.XDialog;
import com.altetro.tyxapp.dialog.XToast;
import com.altetro.tyxapp.fragment.BusLineDetailFragment;
import com.altetro.tyxapp.fragment.BusLineDetailListFragment;
import com.altetro.tyxapp.fragment.BusLineDetailListFragment_;
import com.altetro.tyxapp.fragment.BusLineDetailMapFragment_;
import com.altetro.tyxapp.network.NetworkClient;
import com.altetro.tyxapp.network.resp.LineStatusResponse;
import com.altetro.tyxapp.util.AMapUtil;
import com.altetro.tyxapp.vo.BusLineVo;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

@EActivity(R.layout.activity_bus_line)
public class BusLineDetailActivity extends FragmentActivity implements BusLineSearch.OnBusLineSearchListener {
    @ViewById(R.id.mTVTitle)
    TextView mTVTitle;
    @Extra("bus_line_name")
    String busLineName;
    @Extra("city")
    String city;
    /**
     * Together with terminalStation, this picks one direction from both the cache and the search
     * results. switchStation swaps the two values.
     */
    @Extra("originating_station")
    String originatingStation;
    @Extra("terminal_station")
    String terminalStation;
    /**
     * This extra is optional. When it is empty, getStatus may fill it with the server's site name
     * before the search runs, and onBusLineSearched prefers it over the nearest-stop guess.
     */
    @Extra("start_station")
    String startStation;
    @ViewById(R.id.mIVRefresh)
    ImageView mIVRefresh;
    @ViewById(R.id.mIVMapOrList)
    ImageView mIVMapOrList;
    @Pref
    UserPrefs_ mUserPrefs;
    @Bean
    GpsLocation gps;

    FragmentManager manager;

    BusLineQuery mQuery;
    BusLineSearch mSearch;

    MultiBusCalculation mMultiBusCalculation;

    BusLineDetailFragment mCurrentFragment;

    /**
     * Holds null when BusLineCache has no entry for the current name and ends. That null skips the
     * status request and keeps MultiBusCalculation from being started.
     */
    BusLineVo busLineVo;

    @AfterViews
    void initView() {
        manager = getSupportFragmentManager();
        mTVTitle.setText(busLineName);
        // Fetched once here and reused by every later load, direction switch and search result.
        // onDestroy stops it.
        mMultiBusCalculation = MultiBusCalculation.getInstance(this);
        loadBusinfo();
    }

    void loadBusinfo() {
        // The lookup key includes both end names, so after switchStation the reverse direction is
        // looked up as a separate entry.
        busLineVo = BusLineCache.getInstance(this).getBusLine(busLineName, originatingStation, terminalStation);
        if(busLineVo != null) {
            mMultiBusCalculation.setBusLineVo(busLineVo);
            // getStatus starts the line search only from its success callback. A failed status
            // request therefore leaves the line unsearched and only shows a toast.
            getStatus();
        }else {
            Timber.d("实时线路未开通！");
            searchBusLineDetail();
        }
    }

    public void switchStation(){
        String temp = originatingStation;
        originatingStation = terminalStation;
        terminalStation = temp;
        // Old bus data is cleared before reloading so nothing from the previous direction remains.
        // startStation is kept, so the same stop name is then looked up in the reversed station
        // list.
        mMultiBusCalculation.getBusInfo().clear();
        loadBusinfo();
    }

    void searchBusLineDetail() {
        // This can run from the asynchronous getStatus callback after the activity is gone. In
        // that case no dialog or search is started.
        if (!isDestroyed()) {
            XDialog.show(this, true, "正在加载数据...");
            Timber.d("city:%s,BusLineName:%s", gps.getCity(), this.busLineName);
            // A non-empty city extra takes priority. Otherwise the city from the current GPS fix
            // is used.
            mQuery = new BusLineQuery(this.busLineName, BusLineQuery.SearchType.BY_LINE_NAME, TextUtils.isEmpty(city) ? gps.getCity() : city);
            mSearch = new BusLineSearch(this, mQuery);
            mSearch.setOnBusLineSearchListener(this);
            mSearch.searchBusLineAsyn();
        }
    }

    @Click(R.id.mIVBack)
    void onBack() {
        this.finish();
    }

    @Click(R.id.mRLMapOrList)
    void onMap() {
        // Any fragment that is not the list, including none at all, leads to the list view.
        if (mCurrentFragment instanceof BusLineDetailListFragment) {
            onMapView();
        } else {
            onListView();
        }
    }

    void onListView() {
        // The refresh button is shown only in the map view.
        mIVRefresh.setVisibility(View.GONE);
        mIVMapOrList.setImageResource(R.mipmap.icon_map_view);
        switchFragmentView(new BusLineDetailListFragment_());
    }

    void onMapView() {
        mIVRefresh.setVisibility(View.VISIBLE);
        mIVMapOrList.setImageResource(R.mipmap.icon_site3);
        switchFragmentView(new BusLineDetailMapFragment_());
    }

    /**
     * The first call adds and later calls replace. mCurrentFragment drives the map/list toggle and
     * receives activity results. A search result can arrive after the screen was left, so the
     * transaction may not need the saved state.
     */
    void switchFragmentView(BusLineDetailFragment fragment) {
        FragmentTransaction ft = manager.beginTransaction();
        if (mCurrentFragment == null) {
            ft.add(R.id.mFLView, fragment);
        } else {
            ft.replace(R.id.mFLView, fragment);
        }
        ft.commitAllowingStateLoss();
        mCurrentFragment = fragment;
    }


    @Click(R.id.mIVRefresh)
    void onRefresh() {
        Timber.d("onLoadData");
        XDialog.show(this, true, "正在加载数据...");
        // The Handler is created on the click's thread, so the dialog is closed there 2000 ms
        // later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                XDialog.close();
            }
        }, 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to whichever fragment is currently shown.
        mCurrentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        Timber.d("onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Timber.d("onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Timber.d("onDestroy");
        super.onDestroy();
        // Stops the shared calculation after the activity's own teardown.
        mMultiBusCalculation.stop();
    }

    @Override
    public void onBusLineSearched(BusLineResult busLineResult, int rCode) {
        Timber.d("onBusLineSearched");
        XDialog.close();
        // 0: success, 27: network error, 32: invalid key
        if (rCode == 0) {
            if (busLineResult != null && busLineResult.getBusLines() != null && busLineResult.getBusLines().size() > 0) {
                // Several lines can share a name, for example one per direction. Only the one
                // whose two end names both match is used.
                BusLineItem lineItem = getLineByOriginatingAndTerminalStationName(busLineResult.getBusLines(), originatingStation, terminalStation);
                if (lineItem == null) {
                    XToast.show(BusLineDetailActivity.this, "抱歉，没有找到“%s”路信息！", busLineName);
                } else {
                    // -1 means no stop has been chosen yet. A named stop that is not on the line
                    // also stays -1 and falls through to the GPS nearest-stop choice.
                    int stationIndex = -1;
                    if (!TextUtils.isEmpty(startStation)) {
                        stationIndex = getStationIndexByStationName(lineItem.getBusStations(), startStation);
                        if (stationIndex >= 0) mMultiBusCalculation.setStartStationIndex(stationIndex);
                    }
                    if (stationIndex < 0)
                        mMultiBusCalculation.setStartStationIndex(getStationIndexByStationsToCurrent(lineItem.getBusStations(), gps.getLatLonPoint()));
                    mMultiBusCalculation.setBusLineItem(lineItem);
                    // More than one line under this name means a switch of direction is possible.
                    mMultiBusCalculation.setIsSwitch(busLineResult.getBusLines().size() > 1);
                    if (busLineVo != null) {
                        // Live calculation runs only for lines found in the cache. Uncached lines
                        // just get the static station data.
                        mMultiBusCalculation.start();
                    }
                    // Only the first successful result opens the list. After switchStation, the
                    // fragment already shown stays in place.
                    if (mCurrentFragment == null) onListView();
                }
            } else {
                XToast.show(BusLineDetailActivity.this, R.string.no_result);
            }
        } else if (rCode == 27) {
            XToast.show(BusLineDetailActivity.this, R.string.error_network);
        } else if (rCode == 32) {
            XToast.show(BusLineDetailActivity.this, R.string.error_key);
        } else {
            XToast.show(BusLineDetailActivity.this, R.string.error_other);
        }
    }

    /**
     * Returns the first line whose origin and terminal both equal the given names exactly, or null
     * if no line matches.
     */
    BusLineItem getLineByOriginatingAndTerminalStationName(List<BusLineItem> lines, String originatingStation, String terminalStation) {
        BusLineItem lineItem = null;
        for (int i = 0; i < lines.size(); i++) {
            BusLineItem tmp = lines.get(i);
            if (tmp.getOriginatingStation().equals(originatingStation) && tmp.getTerminalStation().equals(terminalStation)) {
                lineItem = tmp;
                break;
            }
        }
        return lineItem;
    }

    /**
     * Returns the index of the first stop whose name matches exactly, or -1.
     */
    int getStationIndexByStationName(List<BusStationItem> busStationItems, String busStationName) {
        int index = -1;
        for (int i = 0; i < busStationItems.size(); i++) {
            if (busStationItems.get(i).getBusStationName().equals(busStationName)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Picks the stop with the smallest straight-line distance to the point. With distances 300,
     * 120, 120 the result is 1, because a tie does not replace the earlier stop. An empty list
     * returns 0.
     */
    int getStationIndexByStationsToCurrent(List<BusStationItem> busStationItems, LatLonPoint point) {
        float minDistance = -1;
        int index = 0;
        for (int i = 0; i < busStationItems.size(); i++) {
            float dist = AMapUtils.calculateLineDistance(AMapUtil.convertToLatLng(busStationItems.get(i).getLatLonPoint()), AMapUtil.convertToLatLng(point));
            if (minDistance == -1 || dist < minDistance) {
                minDistance = dist;
                index = i;
            }
        }
        return index;
    }


    void getStatus() {
        NetworkClient
                .createNetworkApi()
                .getStatus(mUserPrefs.userId().get(), mUserPrefs.token().get(), mUserPrefs.userId().get(), busLineVo.getId(), new Callback<LineStatusResponse>() {
                    @Override
                    public void success(LineStatusResponse reponseVo, Response response) {
                        // Only code 200 applies the on-car and keep flags. An existing
                        // startStation is never overwritten by the server's site name.
                        if (reponseVo.getCode() == 200) {
                            mMultiBusCalculation.setUpRemind(reponseVo.getOnCarStatus() == 1);
                            mMultiBusCalculation.setCollect(reponseVo.getKeepStatus() == 1);
                            if (TextUtils.isEmpty(startStation))
                                startStation = reponseVo.getSiteName();
                        } else {
                            Timber.e("获取线路状态失败！错误消息：%s", reponseVo.getMessage());
                        }
                        // The search runs whether or not the status code was 200.
                        searchBusLineDetail();
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        Timber.d(retrofitError, "获取线路状态错误！");
                        XToast.show(BusLineDetailActivity.this, "获取线路状态错误！");
                    }
                });
    }
}
