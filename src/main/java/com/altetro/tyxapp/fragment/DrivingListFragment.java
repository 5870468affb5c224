/*
 * Fills the ride list page from the ride state the base fragment supplies. initView binds the
 * adapter to the list and then refreshes once. Each onRefreshUI sets the next-station, time and
 * end-station texts and rebuilds the station list in place before telling the adapter.
 */
package com.altetro.tyxapp.fragment;

import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altetro.tyxapp.R;
import com.altetro.tyxapp.core.SingleBusCalculation;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * The ride's list page, each second: the line's stations with the start, next and end marked,
 * the stations and distance left, and the end station.
 */
@EFragment(R.layout.fragment_driving_list)
public class DrivingListFragment extends DrivingFragment {

    @ViewById(R.id.mTVNextStation)
    TextView mTVNextStation;

    @ViewById(R.id.mTVTime)
    TextView mTVTime;

    @ViewById(R.id.mTVEndStation)
    TextView mTVEndStation;

    @ViewById(R.id.mLVStations)
    ListView mLVStations;

    List<String> mStations = new ArrayList<>();
    ArrayAdapter<String> mAdapter;

    @AfterViews
    void initView() {
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, mStations);
        mLVStations.setAdapter(mAdapter);
        refresh();
    }

    @Override
    protected void onRefreshUI() {
        mTVNextStation.setText(getNextStationName());
        mTVTime.setText(getTime());
        mTVEndStation.setText(getEndStationName());
        SingleBusCalculation ride = getSingleBusCalculation();
        // The list is rebuilt from scratch each time; with no line item it stays empty.
        mStations.clear();
        if (ride.getBusLineItem() != null) {
            for (int i = 0; i < ride.getBusLineItem().getBusStations().size(); i++) {
                // When indices coincide, the end mark beats next and next beats start, so a
                // station shows one mark at most.
                String mark = i == ride.getEndStationIndex() ? "（下车）" : i == ride.getNextStationIndex() ? "（下一站）"
                        : i == ride.getStartStationIndex() ? "（上车）" : "";
                // Rows count from 1: index 0 named A becomes "1. A（上车）" when it is only the start.
                mStations.add((i + 1) + ". " + ride.getBusLineItem().getBusStations().get(i).getBusStationName() + mark);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false, so no message is consumed here.
        return false;
    }
}
