/*
 * Lists boarding reminders, one row per RemindVO, each showing how many stations are left before
 * the bus reaches the boarding stop. The count comes from mLineInfo, a map from a stripped line
 * name to the station number the bus is heading for next. Lines missing from the map show "--".
 * Both the list and the map must be non-null, since getCount and bind use them without checks.
 */
package com.altetro.tyxapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.altetro.tyxapp.R;
import com.altetro.tyxapp.adapter.holder.RemindDownCarHolder;
import com.altetro.tyxapp.vo.RemindVO;

import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class RemindUpCarAdapter extends ViewHolerAdapter<RemindDownCarHolder> {
    Context context;
    List<RemindVO> remindVOs;
    /**
     * Held by reference, so entries the caller adds or changes show up on the next bind.
     */
    HashMap<String, Integer> mLineInfo;
    public RemindUpCarAdapter(Context context, List<RemindVO> remindVOs, HashMap<String, Integer> lineInfo) {
        this.context = context;
        this.remindVOs = remindVOs;
        mLineInfo = lineInfo;
    }

    @Override
    public void onBindViewHolder(int position, RemindDownCarHolder holder) {
        RemindVO remindVO = getItem(position);
        // Rows alternate white (even positions) and transparent (odd positions).
        if (position % 2 == 0) {
            holder.mLLBg.setBackgroundResource(R.color.white);
        } else {
            holder.mLLBg.setBackgroundResource(R.color.transparent);
        }
        // Keys in the line map omit "路" and "环线", as the query does, so both are stripped
        // before the lookup.
        String key = remindVO.getLineName().replace("路", "").replace("环线", "");
        // Logs the stripped key so it can be compared with the map's keys when a row unexpectedly
        // shows "--".
        Timber.d("onBindViewHolder:%d,Key:%s", position, key);
        if (mLineInfo.containsKey(key)) {
            int nextStation = mLineInfo.get(key);
            // Stations left = siteId − nextStation + 1. For example, siteId 8 and nextStation 5
            // give 8 − 5 + 1 = 4, shown as "4站".
            holder.mTVState.setText(String.format("%d站", remindVO.getSiteId() - nextStation + 1));
        }else{
            holder.mTVState.setText("--");
        }

        holder.mTVStartStation.setText(String.format("上车站点:%s", remindVO.getSiteName()));
        holder.mTVPositionInfo.setText(String.format("%s 开往 %s", remindVO.getLineName(), remindVO.getEndSite()));
    }

    @Override
    public RemindDownCarHolder onCreateViewHolder(int position, ViewGroup parent) {
        return new RemindDownCarHolder(View.inflate(context, R.layout.item_reminddowncar, null));
    }

    @Override
    public int getCount() {
        // No null guard: a null remindVOs throws here.
        return remindVOs.size();
    }

    @Override
    public RemindVO getItem(int position) {
        return remindVOs.get(position);
    }
}
