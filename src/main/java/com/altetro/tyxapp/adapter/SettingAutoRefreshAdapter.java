/*
 * Lists auto-refresh intervals in seconds and shows a check mark on the row whose value equals
 * selectTime. setSelectTime returns the adapter for chaining but does not refresh the list, so the
 * caller must trigger a redraw to move the mark. For example, data [10, 20, 30] with selectTime 20
 * shows the check on the second row only.
 */
package com.altetro.tyxapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.altetro.tyxapp.adapter.holder.SettingRemindHolder;

import java.util.List;

public class SettingAutoRefreshAdapter extends com.android.wave.annotation.adapter.ViewHolerAdapter<SettingRemindHolder> {
    Context context;
    /**
     * Compared by value with each entry. The default 0 checks no row unless the data contains 0.
     */
    int selectTime;
    List<Integer> mData;

    public int getSelectTime() {
        return selectTime;
    }

    public SettingAutoRefreshAdapter setSelectTime(int selectTime) {
        this.selectTime = selectTime;

        return this;
    }

    public SettingAutoRefreshAdapter(Context context, List<Integer> data) {
        this.context = context;
        mData = data;
    }

    @Override
    public void onBindViewHolder(int position, SettingRemindHolder holder) {
        // Auto-unboxing means a null entry in mData throws here.
        int time = getItem(position);
        holder.mIvCheck.setVisibility(time == selectTime ? View.VISIBLE : View.GONE);

        // An entry of 15 renders as "间隔15秒".
        holder.mTvName.setText(String.format("间隔%d秒", getItem(position)));
    }

    @Override
    public SettingRemindHolder onCreateViewHolder(int position, ViewGroup parent) {
        return new SettingRemindHolder(context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Integer getItem(int position) {
        return mData.get(position);
    }
}
