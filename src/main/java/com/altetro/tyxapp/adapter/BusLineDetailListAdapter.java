/*
 * Draws a bus line's stations as a vertical track and colours each row by its position relative to
 * the start station index held by the shared MultiBusCalculation. Rows before that index, the
 * start row itself and rows after it each get their own circle drawable and text colour. Each
 * row's upper and lower track segments are coloured separately, so the track changes colour
 * exactly at the start station.
 */
package com.altetro.tyxapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.services.busline.BusStationItem;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.adapter.holder.BusLineDetailHolder;
import com.altetro.tyxapp.core.MultiBusCalculation;

import java.util.List;

public class BusLineDetailListAdapter extends ViewHolerAdapter<BusLineDetailHolder> {

    Context context;
    List<BusStationItem> data;
    MultiBusCalculation multiBusCalculation;

    public BusLineDetailListAdapter(Context context, List<BusStationItem> data, MultiBusCalculation multiBusCalculation) {
        this.context = context;
        this.data = data;
        this.multiBusCalculation = multiBusCalculation;
    }

    @Override
    public void onBindViewHolder(int i, BusLineDetailHolder busLineHolder) {
        BusStationItem station = data.get(i);

        // The start index is read again on every bind, so a change in multiBusCalculation shows
        // once rows are rebound.
        if (i < multiBusCalculation.getStartStationIndex()) {
            busLineHolder.mVCurrLine.setBackgroundColor(context.getResources().getColor(R.color.tcolor));
            busLineHolder.mVCurrStation.setBackground(context.getResources().getDrawable(R.drawable.black_circle_station2));
            busLineHolder.mTVStationNo.setTextColor(context.getResources().getColor(R.color.tcolor));
            busLineHolder.mTVStationName.setTextColor(context.getResources().getColor(R.color.tcolor));
        } else {
            if (i > multiBusCalculation.getStartStationIndex()) {
                busLineHolder.mVCurrLine.setBackgroundColor(context.getResources().getColor(R.color.scolor));
                busLineHolder.mVCurrStation.setBackground(context.getResources().getDrawable(R.drawable.black_circle_station1));
                busLineHolder.mTVStationNo.setTextColor(context.getResources().getColor(R.color.scolor));
                busLineHolder.mTVStationName.setTextColor(context.getResources().getColor(R.color.scolor));
            } else {
                // The start row keeps the tcolor upper segment of the rows before it but uses its
                // own circle and mcolor text.
                busLineHolder.mVCurrLine.setBackgroundColor(context.getResources().getColor(R.color.tcolor));
                busLineHolder.mVCurrStation.setBackground(context.getResources().getDrawable(R.drawable.black_circle_station3));
                busLineHolder.mTVStationNo.setTextColor(context.getResources().getColor(R.color.mcolor));
                busLineHolder.mTVStationName.setTextColor(context.getResources().getColor(R.color.mcolor));
            }
        }

        if (i + 1 < getCount()) {
            // The lower segment takes the colour the row below will use. With start index 3, rows
            // 0 to 2 draw it in tcolor because their next row is at most 3, and rows 3 onward draw
            // it in scolor.
            if (i + 1 <= multiBusCalculation.getStartStationIndex())
                busLineHolder.mVNextLine.setBackgroundColor(context.getResources().getColor(R.color.tcolor));
            else
                busLineHolder.mVNextLine.setBackgroundColor(context.getResources().getColor(R.color.scolor));
        } else {
            // The last row has no row below it and always ends in scolor.
            busLineHolder.mVNextLine.setBackgroundColor(context.getResources().getColor(R.color.scolor));
        }

        // Station numbers are 1-based, so row 0 shows 1.
        busLineHolder.mTVStationNo.setText(String.valueOf(i + 1));
        busLineHolder.mTVStationName.setText(station.getBusStationName());
    }

    @Override
    public BusLineDetailHolder onCreateViewHolder(int i, ViewGroup viewGroup) {
        return new BusLineDetailHolder(View.inflate(context, R.layout.item_station, null));
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public BusStationItem getItem(int i) {
        return data.get(i);
    }
}
