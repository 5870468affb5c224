/*
 * Binds XBusStep items to item_bus_step rows; all per-step display is done by
 * BusStepHolder.setView, so this adapter only picks the step by position and hands it over.
 */
package com.altetro.tyxapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.altetro.tyxapp.R;
import com.altetro.tyxapp.adapter.holder.BusStepHolder;
import com.altetro.tyxapp.bean.XBusStep;

import java.util.List;

public class BusStepsAdapter extends ViewHolerAdapter<BusStepHolder> {

    Context context;
    List<XBusStep> data;

    public BusStepsAdapter(Context c, List<XBusStep> data) {
        this.context = c;
        this.data = data;
    }

    @Override
    public void onBindViewHolder(int i, BusStepHolder busStepHolder) {
        XBusStep step = data.get(i);
        busStepHolder.setView(step);
    }

    @Override
    public BusStepHolder onCreateViewHolder(int i, ViewGroup viewGroup) {
        // The row is inflated with a null parent, so no parent is supplied here for the layout
        // root's layout parameters.
        return new BusStepHolder(View.inflate(context, R.layout.item_bus_step, null));
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public XBusStep getItem(int i) {
        return data.get(i);
    }
}
