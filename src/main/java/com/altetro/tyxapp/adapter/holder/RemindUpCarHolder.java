/*
 * Caches one reminder row's state, position and position-info texts and its background
 * LinearLayout, each found once in the given row view for an adapter.
 */
package com.altetro.tyxapp.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altetro.tyxapp.R;

public class RemindUpCarHolder extends ViewHolder {
    public TextView mTVState;
    public TextView mTVPosition;
    public TextView mTVPositionInfo;

    public LinearLayout mLLBg;

    public RemindUpCarHolder(View v) {
        super(v);
        mTVState = findViewById(R.id.mTVState);
        mTVPosition = findViewById(R.id.mTVPosition);
        mTVPositionInfo = findViewById(R.id.mTVPositionInfo);
        mLLBg = findViewById(R.id.mLLBg);
    }
}
