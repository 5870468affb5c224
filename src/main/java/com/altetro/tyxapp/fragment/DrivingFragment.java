package com.altetro.tyxapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.altetro.tyxapp.core.SingleBusCalculation;

import timber.log.Timber;

/**
 * Base for screens that redraw from the shared SingleBusCalculation once a second. Subclasses
 * supply onRefreshUI.
 */
public abstract class DrivingFragment extends BaseFragment implements Handler.Callback, Runnable {
    Handler mHandler;
    boolean noRefresh;

    public DrivingFragment() {
        // The Handler binds to the looper of the thread constructing the fragment, so posted
        // refreshes run on that thread.
        mHandler = new Handler(this);
    }

    public SingleBusCalculation getSingleBusCalculation() {
        return SingleBusCalculation.singleBusCalculation;
    }

    @Override
    public void run() {
        // Posted by refresh itself, so each run schedules the next one.
        refresh();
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
        // Stops the loop: the already posted run is dropped, and the flag keeps refresh from
        // rescheduling until a new view is created.
        noRefresh = true;
        mHandler.removeCallbacks(this);
    }

    protected void refresh() {
        if (!noRefresh) {
            // Rescheduling continues even while no calculation exists, so the UI starts updating
            // once one appears.
            if (getSingleBusCalculation() != null) {
                onRefreshUI();
            }
            mHandler.postDelayed(this, 1000);
        }
    }

    protected abstract void onRefreshUI();

    String getTime() {
        // "--" stands in whenever no calculation is available.
        return getSingleBusCalculation() == null ? "--" : getSingleBusCalculation().getTime("--");
    }

    String getEndStationName() {
        return getSingleBusCalculation() == null ? "--" : getSingleBusCalculation().getEndStationName("--");
    }

    String getNextStationName() {
        return getSingleBusCalculation() == null ? "下一站：--" : "下一站：" + getSingleBusCalculation().getNextStationName("--");
    }
}
