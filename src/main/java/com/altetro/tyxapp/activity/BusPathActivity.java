/*
 * Plans bus routes between two positions passed in as extras and lists them. Each of the four mode
 * tabs starts an asynchronous AMap bus route query in its own preference mode and marks itself as
 * the selected tab. Each path that comes back is wrapped as an XBusPath, framed by start and end
 * steps, and collected into the list shown by the adapter. Tapping a route opens BusStepsActivity
 * with that path.
 */
package com.altetro.tyxapp.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.altetro.tyxapp.APP;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.adapter.BusPathAdapter;
import com.altetro.tyxapp.bean.XBusPath;
import com.altetro.tyxapp.bean.XBusStep;
import com.altetro.tyxapp.bean.XPosition;
import com.altetro.tyxapp.coustom.XListView;
import com.altetro.tyxapp.dialog.XToast;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import timber.log.Timber;

@EActivity(R.layout.activity_bus_path)
public class BusPathActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {
    @Extra("start")
    XPosition mStart;
    @Extra("end")
    XPosition mEnd;
    @App
    APP mApp;
    @ViewById(R.id.mRLBusDefault)
    RelativeLayout mRLBusDefault;
    @ViewById(R.id.mRLBusLeaseChange)
    RelativeLayout mRLBusLeaseChange;
    @ViewById(R.id.mRLBusLeaseWalk)
    RelativeLayout mRLBusLeaseWalk;
    @ViewById(R.id.mRLBusNoSubway)
    RelativeLayout mRLBusNoSubway;

    BusPathAdapter mBusPathAdapter;

    @ViewById(R.id.mXLVBusPath)
    XListView mXLVBusPath;

    RouteSearch.FromAndTo mRouteSearchFromAndTo;

    /**
     * This list is given to the adapter and later refilled in place by onBusRouteSearched,
     * followed by notifyDataSetChanged.
     */
    List<XBusPath> mItem = new ArrayList<XBusPath>();


    @AfterViews
    void initView() {
        Timber.e("initView");
        mBusPathAdapter = new BusPathAdapter(this, mItem);
        mXLVBusPath.setAdapter(mBusPathAdapter);
        // If either endpoint is missing, no FromAndTo is built and no initial search is started.
        if (mStart == null) {
            Timber.e("Start Is Null!");
        } else if (mEnd == null) {
            Timber.e("Start Is Null!");
        } else {
            mRouteSearchFromAndTo = new RouteSearch.FromAndTo(
                    mStart.getLatLon().toLatLonPoint(),
                    mEnd.getLatLon().toLatLonPoint());
            // The screen opens in the default mode.
            onBusDefault();
        }

    }

    void onRoute(int mode) {
        // The mode comes from the tab that was clicked, and the city comes from the current GPS
        // fix. Every call creates a new RouteSearch, so rapid tab clicks can have several replies
        // in flight, and each reply replaces the list.
        RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(mRouteSearchFromAndTo, mode, gps.getCity(), 0);
        RouteSearch rs = new RouteSearch(this);
        rs.setRouteSearchListener(this);
        rs.calculateBusRouteAsyn(query);
    }

    /**
     * Exactly one of the four mode tabs is selected. The others stay shown, so another mode can
     * still be picked.
     */
    @Click(R.id.mRLBusDefault)
    void onBusDefault() {
        onRoute(RouteSearch.BusDefault);
        mRLBusDefault.setSelected(true);
        mRLBusLeaseChange.setSelected(false);
        mRLBusLeaseWalk.setSelected(false);
        mRLBusNoSubway.setSelected(false);
    }

    @Click(R.id.mRLBusLeaseChange)
    void onBusLeaseChange() {
        onRoute(RouteSearch.BusLeaseChange);
        mRLBusDefault.setSelected(false);
        mRLBusLeaseChange.setSelected(true);
        mRLBusLeaseWalk.setSelected(false);
        mRLBusNoSubway.setSelected(false);
    }

    @Click(R.id.mRLBusLeaseWalk)
    void onBusLeaseWalk() {
        onRoute(RouteSearch.BusLeaseWalk);
        mRLBusDefault.setSelected(false);
        mRLBusLeaseChange.setSelected(false);
        mRLBusLeaseWalk.setSelected(true);
        mRLBusNoSubway.setSelected(false);
    }

    @Click(R.id.mRLBusNoSubway)
    void onBusNoSubway() {
        onRoute(RouteSearch.BusNoSubway);
        mRLBusDefault.setSelected(false);
        mRLBusLeaseChange.setSelected(false);
        mRLBusLeaseWalk.setSelected(false);
        mRLBusNoSubway.setSelected(true);
    }

    @Click(R.id.mIVBack)
    void close() {
        this.finish();
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {
        Timber.d("onBusRouteSearched");
        // 0: success, 27: network error, 32: invalid key
        if (rCode == 0) {
            if (busRouteResult != null && busRouteResult.getPaths() != null && busRouteResult.getPaths().size() > 0) {
                // The old routes are cleared only when new paths have arrived. On an empty result
                // or an error the previous list stays on screen next to the toast.
                mItem.clear();
                for (BusPath path : busRouteResult.getPaths()) {
                    XBusPath xBusPath = new XBusPath(path);
                    // The start name goes first as Start and the end name last as End, so
                    // every step list is framed by the two endpoints.
                    xBusPath.getSteps().add(0, new XBusStep(XBusStep.Start, mStart.getName(), ""));
                    xBusPath.getSteps().add(new XBusStep(XBusStep.End, mEnd.getName(), ""));
                    mItem.add(xBusPath);
                }
                mBusPathAdapter.notifyDataSetChanged();
            } else {
                XToast.show(BusPathActivity.this, R.string.no_result);
            }
        } else if (rCode == 27) {
            XToast.show(BusPathActivity.this, R.string.error_network);
        } else if (rCode == 32) {
            XToast.show(BusPathActivity.this, R.string.error_key);
        } else {
            XToast.show(BusPathActivity.this, R.string.error_other);
        }
    }

    /**
     * Only bus routes are requested, so this callback from the listener interface has no work.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    /**
     * Walking routes are never requested here either.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @ItemClick(R.id.mXLVBusPath)
    void mXLVBusPathItemClick(XBusPath path) {
        // The clicked XBusPath, which already includes its added start and end steps, is passed to
        // the steps screen.
        BusStepsActivity_.intent(this).path(path).start();
    }
}
