/*
 * Finds the title, distance and duration texts of a route-option row once, when the holder is
 * built from its row view.
 */
package com.altetro.tyxapp.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.altetro.tyxapp.R;

public class BusPathHolder extends ViewHolder {
    public TextView mTVTitle;
    public TextView mTVDistance;
    public TextView mTVDuration;

    public BusPathHolder(View convertView) {
        super(convertView);
        mTVTitle = findViewById(R.id.mTVTitle);
        mTVDistance = findViewById(R.id.mTVDistance);
        mTVDuration = findViewById(R.id.mTVDuration);
    }

}
