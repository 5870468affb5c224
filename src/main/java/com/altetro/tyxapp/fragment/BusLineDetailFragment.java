/*
 * Abstract base for bus-line detail screens: it turns line data from MultiBusCalculation into
 * display strings and drives a refresh loop. A Handler reposts this Runnable every second, and
 * each tick calls the subclass's onRefreshUI while noRefresh is false. The loop begins in the
 * constructor and stops in onDestroyView, and onViewCreated clears the flag again. The string
 * getters fall back to placeholder dashes when no line is loaded.
 */
package com.altetro.tyxapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.altetro.tyxapp.core.BusGPSInfo;
import com.altetro.tyxapp.core.MultiBusCalculation;
import com.altetro.tyxapp.util.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.List;

import timber.log.Timber;

public abstract class BusLineDetailFragment extends BaseFragment implements Handler.Callback, Runnable{

    /**
     * Formats the first and last bus times as hours and minutes, for example 06:30.
     */
    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm");
    /**
     * Created with this as its callback; handleMessage declines every message, so only the posted
     * run() ticks matter.
     */
    Handler mHandler = new Handler(this);
    MultiBusCalculation multiBusCalculation = MultiBusCalculation.getInstance(getActivity());
    /**
     * When true, refresh() neither updates nor reschedules, which ends the loop.
     */
    boolean noRefresh;

    public MultiBusCalculation getMultiBusCalculation() {
        return multiBusCalculation;
    }

    public BusLineItem getBusLine() {
        return multiBusCalculation.getBusLineItem();
    }

    public int getStartStationIndex() {
        return multiBusCalculation.getStartStationIndex();
    }

    public List<BusStationItem> getBusStations(){
        return multiBusCalculation != null && multiBusCalculation.getBusLineItem() != null ? multiBusCalculation.getBusLineItem().getBusStations() : null;
    }

    public BusLineDetailFragment() {
        // The first tick comes one second after construction; refresh() then keeps reposting.
        mHandler.postDelayed(this, 1000);
    }

    protected String getStartStationName() {
        String result = "--";
        if ( multiBusCalculation != null && multiBusCalculation.getBusLineItem() != null ) {
            // The name comes from the station at the calculation's start index.
            result = multiBusCalculation.getBusLineItem().getBusStations().get(getStartStationIndex()).getBusStationName();
        }
        return result;
    }

    protected String getBusLineName() {
        String result;
        if ( multiBusCalculation != null && multiBusCalculation.getBusLineItem() != null ) {
            result = String.format("%s → %s",
                    multiBusCalculation.getBusLineItem().getOriginatingStation(),
                    multiBusCalculation.getBusLineItem().getTerminalStation());
        }else {
            result = "-- → --";
        }
        return result;
    }

    protected String getBusLineTime(){
        String result = "首末班车时间：";
        if ( multiBusCalculation != null && multiBusCalculation.getBusLineItem() != null
                                && multiBusCalculation.getBusLineItem().getFirstBusTime() != null
                                            && multiBusCalculation.getBusLineItem().getLastBusTime() != null ) {
            // Both times must be present: first and last times of 06:30 and 22:00 give the prefix
            // followed by 06:30-22:00; otherwise the prefix is followed by a single dash.
            result += mSimpleDateFormat.format(multiBusCalculation.getBusLineItem().getFirstBusTime());
            result += "-";
            result += mSimpleDateFormat.format(multiBusCalculation.getBusLineItem().getLastBusTime());
        }else {
            result += "-";
        }
        return result;

    }

    protected String getBusPrice(){
        String result = "全程-元";
        if ( multiBusCalculation != null && multiBusCalculation.getBusLineItem() != null ) {
            // The price is cast to int, so 2.5 shows as 2.
            result = String.format("全程%d元", (int)multiBusCalculation.getBusLineItem().getTotalPrice());
        }
        return result;
    }

    protected String getStationsAndDuration(int idx){
        String result = "--";
        // An idx past the end of the bus list gives --. A bus at distance 0 reads as arrived;
        // otherwise SystemUtil's distance text is followed by the duration rounded to whole
        // minutes, so 4.6 becomes 5.
        if ( getMultiBusCalculation().getBusInfo().size() > idx ) {
            BusGPSInfo info = getMultiBusCalculation().getBusInfo().get(idx);
            result = info.getDistance() == 0 ? "已到站" : String.format("%s%.0f分", SystemUtil.getDistance(info.getDistance()), info.getDuration());
        }
        return result;
    }

    @Override
    public void run() {
        refresh();
    }

    protected void refresh() {
        // Each tick reposts only after onRefreshUI returns, so ticks never overlap and are spaced
        // one second plus the UI work apart.
        if ( !noRefresh ) {
            onRefreshUI();
            mHandler.postDelayed(this, 1000);
        }
    }

    protected abstract void onRefreshUI();

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler fall through to its own handling; nothing here sends
        // messages.
        return false;
    }

    /**
     * A recreated view refreshes again: its setup calls refresh() once the flag is cleared.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noRefresh = false;
    }

    @Override
    public void onDestroyView() {
        Timber.d("onDestroyView");
        super.onDestroyView();
        // The posted ticks are dropped and the flag keeps refresh from rescheduling until a new
        // view is created.
        noRefresh = true;
        mHandler.removeCallbacks(this);
    }
}
