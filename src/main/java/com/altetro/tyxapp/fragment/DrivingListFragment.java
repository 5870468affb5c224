package com.altetro.tyxapp.fragment;

import android.os.Message;
import android.widget.TextView;

import com.altetro.tyxapp.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The ride's list page: next station, stations and distance left, end station, each second.
 */
@EFragment(R.layout.fragment_driving_list)
public class DrivingListFragment extends DrivingFragment {

    @ViewById(R.id.mTVNextStation)
    TextView mTVNextStation;

    @ViewById(R.id.mTVTime)
    TextView mTVTime;

    @ViewById(R.id.mTVEndStation)
    TextView mTVEndStation;

    @AfterViews
    void initView() {
        refresh();
    }

    @Override
    protected void onRefreshUI() {
        mTVNextStation.setText(getNextStationName());
        mTVTime.setText(getTime());
        mTVEndStation.setText(getEndStationName());
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
