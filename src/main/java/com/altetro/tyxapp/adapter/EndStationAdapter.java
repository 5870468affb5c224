/*
 * Lists a bus line's stations for picking an end station. startStation marks the boarding station
 * and endStation the chosen one, and each bind compares the row's position against both. The
 * setters only store the index, so a change shows on rows as they are next bound.
 */
package com.altetro.tyxapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.services.busline.BusStationItem;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.adapter.holder.EndStationHolder;

import java.util.List;

public class EndStationAdapter extends ViewHolerAdapter<EndStationHolder> {

    Context context;
    List<BusStationItem> stations;
    int startStation;
    /**
     * -1 matches no position, so no row shows the selected mark until setEndStation is called;
     * startStation starts at 0, the first station.
     */
    int endStation = -1;

    public EndStationAdapter(Context context, List<BusStationItem> stations) {
        this.context = context;
        this.stations = stations;
    }

    public int getStartStation() {
        return startStation;
    }

    public void setStartStation(int startStation) {
        this.startStation = startStation;
    }

    public int getEndStation() {
        return endStation;
    }

    public void setEndStation(int endStation) {
        this.endStation = endStation;
    }

    @Override
    public void onBindViewHolder(int position, EndStationHolder endStationHolder) {
        BusStationItem stationItem = getItem(position);
        endStationHolder.mTVIsStart.setVisibility(position == startStation ? View.VISIBLE : View.GONE);
        endStationHolder.mIVSelected.setVisibility(position == endStation ? View.VISIBLE : View.GONE);
        // The first, last, start and end stations get the yellow circle, and all other rows get
        // the plain one.
        endStationHolder.mTVTag.setBackgroundResource(position == 0 || position == (getCount() - 1) || (position == startStation) || (position == endStation) ? R.drawable.yellow_circle : R.drawable.black_circle_station2);
        // The first and last rows show fixed texts instead of numbers, and the other rows show
        // 1-based numbers, so position 4 shows 5. In a one-station list, the first-row text is
        // used.
        if (position == 0) {
            endStationHolder.mTVTag.setText("\u59cb");
        } else if (position == (getCount() - 1)) {
            endStationHolder.mTVTag.setText("\u7ec8");
        } else {
            endStationHolder.mTVTag.setText(String.format("%d", (position + 1)));
        }
        endStationHolder.mTVStation.setText(stationItem.getBusStationName());
    }

    @Override
    public EndStationHolder onCreateViewHolder(int position, ViewGroup viewGroup) {
        return new EndStationHolder(View.inflate(context, R.layout.item_end_station, null));
    }

    @Override
    public int getCount() {
        return stations.size();
    }

    @Override
    public BusStationItem getItem(int i) {
        return stations.get(i);
    }
}
