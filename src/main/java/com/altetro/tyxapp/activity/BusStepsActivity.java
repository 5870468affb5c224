package com.altetro.tyxapp.activity;

import android.widget.ListView;

import com.altetro.tyxapp.APP;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.adapter.BusStepsAdapter;
import com.altetro.tyxapp.bean.XBusPath;
import com.altetro.tyxapp.bean.XBusStep;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * Shows the steps of the bus path passed in the "path" extra. Tapping a walk or ride step opens a
 * walking route from that step's enter point to its exit point.
 */
@EActivity(R.layout.activity_bus_steps)
public class BusStepsActivity extends BaseActivity {

    @App
    APP mAPP;

    BusStepsAdapter mBusStepsAdapter;

    @ViewById(R.id.mLVBusSteps)
    ListView mLVBusSteps;

    @Extra("path")
    XBusPath path;

    @AfterViews
    void initView() {
        // Requires the "path" extra to be present; the adapter is given the path's own step list.
        mBusStepsAdapter = new BusStepsAdapter(this, path.getSteps());
        mLVBusSteps.setAdapter(mBusStepsAdapter);
    }


    @Click(R.id.mIVClose)
    void close() {
        finish();
    }

    @Click(R.id.mTVMap)
    void map() {

    }

    @ItemClick(R.id.mLVBusSteps)
    void mLVBusStepsItemClick(XBusStep step) {
        // The start and end rows have no points to walk between.
        if (step.getEnter() == null) {
            return;
        }
        WalkRouteActivity_
                .intent(this)
                .mStart(step.getEnter().toNaviLatLng())
                .mEnd(step.getExit().toNaviLatLng())
                .start();
    }


}
