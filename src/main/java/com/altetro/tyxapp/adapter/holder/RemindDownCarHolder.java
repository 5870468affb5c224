/*
 * Caches one reminder row's widgets (the state, start-station and position-info texts plus the
 * background LinearLayout), each found once in the given row view for reuse by an adapter.
 */
package com.altetro.tyxapp.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altetro.tyxapp.R;

public class RemindDownCarHolder extends ViewHolder {
    public TextView mTVState;
    public TextView mTVStartStation;
    public TextView mTVPositionInfo;
    public LinearLayout mLLBg;

    public RemindDownCarHolder(View v) {
        super(v);
        mTVState = findViewById(R.id.mTVState);
        mTVStartStation = findViewById(R.id.mTVStartStation);
        mTVPositionInfo = findViewById(R.id.mTVPositionInfo);
        mLLBg = findViewById(R.id.mLLBg);
    }
}
