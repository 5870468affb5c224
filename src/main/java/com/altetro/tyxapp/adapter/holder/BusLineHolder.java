/*
 * Finds the line, sub-line and status texts and one plain view of a bus-line row once, at
 * construction.
 */
package com.altetro.tyxapp.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.altetro.tyxapp.R;

public class BusLineHolder extends ViewHolder {
    public TextView mTVBusLine;
    public TextView mTVSubLine;
    public TextView mTVStatus;
    public View mLineView;

    public BusLineHolder(View convertView) {
        super(convertView);
        mTVBusLine = findViewById(R.id.mTVBusLine);
        mTVSubLine = findViewById(R.id.mTVSubLine);
        mTVStatus = findViewById(R.id.mTVStatus);
        mLineView = findViewById(R.id.mLineView);
    }

}
