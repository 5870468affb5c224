/*
 * Lets the user pick a get-off station on a bus line, after a given start station, and returns its
 * index. Station indices refer to mLine's station list, while list positions run one ahead of
 * them. Save returns RESULT_OK with the index under RESULT_END_STATION, and back finishes without
 * setting a result.
 */
package com.altetro.tyxapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.busline.BusLineItem;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.adapter.EndStationAdapter;
import com.altetro.tyxapp.coustom.XListView;
import com.altetro.tyxapp.util.AMapUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import timber.log.Timber;

@EActivity(R.layout.activity_end_station)
public class EndStationActivity extends BaseActivity {

    @ViewById(R.id.mTVBusLineName)
    TextView mTVBusLineName;

    @ViewById(R.id.mTVBusLineFromTo)
    TextView mTVBusLineFromTo;

    @ViewById(R.id.mXLVStations)
    XListView mXLVStations;

    @ViewById(R.id.mTVSave)
    TextView mTVSave;

    @ViewById(R.id.mTVGuide)
    ImageView mTVGuide;

    @Extra("Line")
    BusLineItem mLine;
    @Extra("StartStation")
    int mStartStation;
    /**
     * Stays 0 when the extra is absent. Only values greater than mStartStation count as chosen,
     * both for highlighting and for scrolling.
     */
    @Extra("EndStation")
    int mEndStation = 0;

    EndStationAdapter mAdpter;

    /**
     * Key of the int extra in the result intent.
     */
    public static final String RESULT_END_STATION = "EndStation";


    @AfterViews
    void initView() {
        mTVBusLineName.setText(AMapUtil.getBusLineName(mLine));
        mTVBusLineFromTo.setText(String.format("%s → %s", mLine.getOriginatingStation(), mLine.getTerminalStation()));
        mAdpter = new EndStationAdapter(this, mLine.getBusStations());
        mAdpter.setStartStation(mStartStation);
        // An end index at or before the start is treated as not chosen.
        if (mEndStation > mStartStation) {
            mAdpter.setEndStation(mEndStation);
        }
        mXLVStations.setAdapter(mAdpter);
        scroolToStartOrEndStation();
    }

    /**
     * Runs on the UI thread 100 ms after the adapter is set. It scrolls to the end station if
     * one is chosen, otherwise to the start station.
     */
    @UiThread(delay = 100)
    void scroolToStartOrEndStation() {
        if (mEndStation > mStartStation) {
            mXLVStations.getRefreshableView().smoothScrollToPositionFromTop(mEndStation, 0);
        } else {
            mXLVStations.getRefreshableView().smoothScrollToPositionFromTop(mStartStation, 0);
        }
    }

    @Click(R.id.mIVClose)
    void onBack() {
        finish();
    }

    @Click(R.id.mTVSave)
    void onSave() {
        setResult(RESULT_OK, new Intent().putExtra(RESULT_END_STATION, mEndStation));
        finish();
    }

    @Click(R.id.mTVAround)
    void onGuide() {
    }

    @ItemClick(R.id.mXLVStations)
    void mXLVBusPathItemClick(int postion) {
        Timber.d("mXLVBusPathItemClick:" + postion);
        // list positions are one ahead of the station index
        if (postion - 1 > mStartStation) {
            mEndStation = postion - 1;
            mTVSave.setVisibility(View.VISIBLE);
            mAdpter.setEndStation(mEndStation);
            mAdpter.notifyDataSetChanged();
        }
    }


}
