/*
 * Lists reminder distances, counted in stations ahead of the stop, and shows a check mark on the
 * row whose value equals selectTime. The setter logs the new value and returns the adapter for
 * chaining. It does not redraw the list, so the caller must do that.
 */
package com.altetro.tyxapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.altetro.tyxapp.adapter.holder.SettingRemindHolder;

import java.util.List;

import timber.log.Timber;

public class SettingRemindAdapter extends com.android.wave.annotation.adapter.ViewHolerAdapter<SettingRemindHolder> {
    Context context;
    /**
     * Matched by value against each entry. With the default 0, no row is checked unless 0 is in
     * the list.
     */
    int selectTime;
    List<Integer> mData;

    public int getSelectTime() {
        return selectTime;
    }

    public SettingRemindAdapter setSelectTime(int selectTime) {
        Timber.d("setSelectTime:%d",selectTime);
        this.selectTime = selectTime;
        return this;
    }

    public SettingRemindAdapter(Context context, List<Integer> data) {
        this.context = context;
        mData = data;
    }

    @Override
    public void onBindViewHolder(int position, SettingRemindHolder holder) {
        // Auto-unboxing means a null entry throws here.
        int time = getItem(position);
        holder.mIvCheck.setVisibility(time == selectTime ? View.VISIBLE : View.GONE);

        // An entry of 3 renders as "提前3站".
        holder.mTvName.setText("提前" + getItem(position) + "站");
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
