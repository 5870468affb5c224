/*
 * Hosts the ride screen for one bus line and swaps between a list fragment and a map fragment
 * inside mFLView. It configures the SingleBusCalculation from getInstance with the intent extras.
 * Without them, it asks the server whether the line is collected, then registers itself as
 * callback and starts the calculation. The callback is detached in onPause and reattached with
 * this activity as context in onResume. On destroy, the calculation is stopped unless isRemind()
 * returns true, in which case it is left running.
 */
package com.altetro.tyxapp.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.busline.BusLineItem;
import com.altetro.tyxapp.APP;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.bean.Config;
import com.altetro.tyxapp.core.SingleBusCalculation;
import com.altetro.tyxapp.fragment.DrivingFragment;
import com.altetro.tyxapp.fragment.DrivingListFragment;
import com.altetro.tyxapp.fragment.DrivingListFragment_;
import com.altetro.tyxapp.fragment.DrivingMapFragment_;
import com.altetro.tyxapp.network.NetworkClient;
import com.altetro.tyxapp.network.resp.LineStatusResponse;
import com.altetro.tyxapp.util.AMapUtil;
import com.altetro.tyxapp.vo.BusLineVo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

@EActivity(R.layout.activity_driving)
public class DrivingActivity extends FragmentActivity implements Handler.Callback, SingleBusCalculation.CallBack {


    @App
    APP mAPP;

    @ViewById(R.id.mIVMapOrList)
    ImageView mIVMapOrList;

    @ViewById(R.id.mTVTitle)
    TextView mTVTitle;

    @Extra("busLine")
    BusLineVo busLine;

    @Extra("busLineItem")
    BusLineItem busLineItem;

    /**
     * startStation and endStation are indices into busLineItem's station list. endStation is
     * passed straight to getBusStations().get, so it must be in range.
     */
    @Extra("startStation")
    int startStation;

    @Extra("endStation")
    int endStation;

    @Bean
    Config mConfig;

    @Extra("collect")
    boolean collect;

    FragmentManager manager;

    SingleBusCalculation mSingleBusCalculation;

    DrivingFragment mCurrentFragment;


    @AfterViews
    void initView(){
        manager=getSupportFragmentManager();
        mSingleBusCalculation=SingleBusCalculation.getInstance(this,mConfig);
        // Both line extras are needed. Otherwise the line comes from the calculation object
        // itself, as getStatus reads getBusLine() from it.
        if (busLine != null && busLineItem != null) {
            mSingleBusCalculation.setBusLine(busLine);
            mSingleBusCalculation.setBusLineItem(busLineItem);
            mSingleBusCalculation.setStartStation(startStation);
            mSingleBusCalculation.setEndStation(endStation);
            mSingleBusCalculation.setCollect(collect);
            // The ride's stops are the get-off reminder that RemindDownCarFragment and isRemind read.
            mConfig.getUserPrefs().edit().isRemindDown().put(true).remindDownLineId().put(busLine.getId())
                    .remindDownStartSiteId().put(startStation).remindDownSite().put(endStation)
                    .remindDownSiteName().put(busLineItem.getBusStations().get(endStation).getBusStationName()).apply();
        } else {
            getStatus();
        }
        // The callback is set after configuration and before start.
        mSingleBusCalculation.setCallBack(this);
        mSingleBusCalculation.start();
        // Reads the line item from the calculation, so the title works on both branches above.
        mTVTitle.setText(AMapUtil.getBusLineName(mSingleBusCalculation.getBusLineItem()));
        onShowListView();
    }

    @Override
    public void onPause() {
        Timber.d("onPause");
        super.onPause();
        if (mSingleBusCalculation != null) {
            // With the callback cleared, no calculation events reach this activity while it is
            // paused.
            mSingleBusCalculation.setCallBack(null);
        }
    }

    @Override
    protected void onResume() {
        Timber.d("onResume");
        super.onResume();

        if (mSingleBusCalculation != null) {
            // Undoes onPause, giving the calculation this activity as context and callback again.
            mSingleBusCalculation.setContext(this);
            mSingleBusCalculation.setCallBack(this);
        }
    }

    @Override
    protected void onDestroy() {
        Timber.d("onDestroy");
        super.onDestroy();
        // When isRemind() is true the calculation is not stopped here.
        if (mSingleBusCalculation != null && !mSingleBusCalculation.isRemind()) {
            mSingleBusCalculation.stop();
        }
    }

    @Click(R.id.mIVClose)
    void close() {
        finish();
    }

    @Click(R.id.mIVMapOrList)
    void map() {
        // Toggles by the type of the shown fragment; each switch also sets the button icon.
        if (mCurrentFragment instanceof DrivingListFragment) {
            onShowMapView();
        } else {
            onShowListView();
        }
    }


    @Override
    public void OnBusLineRouteComplete() {

    }

    void onShowListView() {
        mIVMapOrList.setImageResource(R.mipmap.icon_map_view);
        switchFragmentView(new DrivingListFragment_());
    }

    void onShowMapView() {
        mIVMapOrList.setImageResource(R.mipmap.icon_site3);
        switchFragmentView(new DrivingMapFragment_());
    }

    void switchFragmentView(DrivingFragment fragment) {
        FragmentTransaction ft = manager.beginTransaction();
        // The first switch adds into the empty container and later ones replace. Each switch uses
        // a new fragment instance.
        if (mCurrentFragment == null)
            ft.add(R.id.mFLView, fragment);
        else
            ft.replace(R.id.mFLView, fragment);
        ft.commit();
        mCurrentFragment = fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the shown fragment, which initView always sets before any result can
        // arrive.
        mCurrentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    void getStatus() {
        // userId is sent as both the first and third arguments. The reply comes asynchronously,
        // after start() has already run. A 200 code sets collect from keepStatus == 1, while other
        // codes and failures are only logged and leave collect unchanged.
        NetworkClient.createNetworkApi().getStatus(mConfig.getUserPrefs().userId().get(), mConfig.getUserPrefs().token().get(), mConfig.getUserPrefs().userId().get(), mSingleBusCalculation.getBusLine().getId(), new retrofit.Callback<LineStatusResponse>() {
            @Override
            public void success(LineStatusResponse reponseVo, Response response) {
                if (reponseVo.getCode() == 200) {
                    mSingleBusCalculation.setCollect(reponseVo.getKeepStatus() == 1);
                } else {
                    Timber.e("获取线路状态失败！错误消息：%s", reponseVo.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Timber.d(retrofitError, "获取线路状态错误！");
            }
        });
    }
}
