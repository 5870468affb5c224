/*
 * Shows the name, phone, address and distance of a point of interest taken from intent extras. It
 * can open a walking route from the current position to that point.
 */
package com.altetro.tyxapp.activity;

import android.widget.TextView;

import com.amap.api.navi.model.NaviLatLng;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.util.SystemUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_poi_details)
public class PoiDetailsActivity extends BaseActivity {

    @Extra("name")
    String poiName;
    @Extra("distance")
    float poiDistance;
    @Extra("tel")
    String poiTel;
    @Extra("address")
    String poiAddress;
    @Extra("latlng")
    NaviLatLng poiLatLng;

    @ViewById
    TextView mTvName,mTvMobile,mTvAddress,mTvDistance;
    @AfterViews
    void onAfterViews() {
        mTvName.setText(poiName);
        // The phone line is set only when a number is present; otherwise the view keeps its layout
        // text.
        if(!SystemUtil.isEmpty(poiTel))
        mTvMobile.setText(String.format("电话:%s",poiTel));
        mTvAddress.setText(String.format("地址:%s", poiAddress));
        // Example: name "A" and distance 12.345 give "距A12.35m"; %.2f rounds to two decimals, and
        // "m" is appended with no unit conversion.
        mTvDistance.setText(String.format("距%s%.2fm",poiName,poiDistance));
    }

    @Click
    public void mBtnBack() {
        finish();
    }
    @Click public void btnGoToPage() {
        // The start point comes from gps.getNaviLatLng() and the end point from the injected
        // poiLatLng.
        WalkRouteActivity_.intent(this)
                .mStart(gps.getNaviLatLng())
                .mEnd (poiLatLng).start();
    }
}
