/*
 * Fills a single reminder row from one SingleBusCalculation: a time or state text, the alighting
 * station, and the line's start and end sites. getCount is fixed at 1, and getItem returns the
 * same object for any position. When the calculation is null, only the state text is written.
 */
package com.altetro.tyxapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.altetro.tyxapp.R;
import com.altetro.tyxapp.adapter.holder.RemindDownCarHolder;
import com.altetro.tyxapp.core.SingleBusCalculation;

public class RemindDownCarAdapter extends ViewHolerAdapter<RemindDownCarHolder> {
    Context context;
    SingleBusCalculation singleBusCalculation;

    public RemindDownCarAdapter(Context context, SingleBusCalculation singleBusCalculation) {
        this.context = context;
        this.singleBusCalculation = singleBusCalculation;
    }

    @Override
    public void onBindViewHolder(int position, RemindDownCarHolder holder) {
        // Even positions get a white background and odd ones transparent. With a count of 1, the
        // only row, position 0, is always white.
        if (position % 2 == 0) {
            holder.mLLBg.setBackgroundResource(R.color.white);
        } else {
            holder.mLLBg.setBackgroundResource(R.color.transparent);
        }
        if (singleBusCalculation != null) {
            holder.mTVState.setText(singleBusCalculation.getTime("   --   "));
            holder.mTVStartStation.setText(String.format("下车站点:%s", singleBusCalculation.getEndStationName("--")));
            // getBusLine() is dereferenced twice with no null check, so a non-null calculation
            // must also return a non-null bus line.
            holder.mTVPositionInfo.setText(String.format("%s 开往 %s", singleBusCalculation.getBusLine().getBeginSite(), singleBusCalculation.getBusLine().getEndSite()));
        } else {
            // Only the state text is set here. The station and line texts keep whatever the reused
            // or freshly inflated row already shows.
            holder.mTVState.setText("--");
        }
    }

    @Override
    public RemindDownCarHolder onCreateViewHolder(int position, ViewGroup parent) {
        // Inflated with no parent, so the list applies its own layout params when it attaches the
        // row.
        return new RemindDownCarHolder(View.inflate(context, R.layout.item_reminddowncar, null));
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public SingleBusCalculation getItem(int position) {
        return singleBusCalculation;
    }
}
