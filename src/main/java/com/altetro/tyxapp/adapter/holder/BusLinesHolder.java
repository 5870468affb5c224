/*
 * Finds the line and sub-line texts and one plain view of a bus-line row once, at construction.
 * Unlike BusLineHolder, it has no status text.
 */
package com.altetro.tyxapp.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.altetro.tyxapp.R;

public class BusLinesHolder extends ViewHolder {
    public TextView mTVBusLine;
    public TextView mTVSubLine;
    public View mLineView;

    public BusLinesHolder(View convertView) {
        super(convertView);
        mTVBusLine = findViewById(R.id.mTVBusLine);
        mTVSubLine = findViewById(R.id.mTVSubLine);
        mLineView = findViewById(R.id.mLineView);
    }

}
