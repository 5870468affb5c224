/*
 * Finds the station number and name texts and three plain views of a line-detail row once, when
 * the holder is built from the given row view.
 */
package com.altetro.tyxapp.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.altetro.tyxapp.R;

public class BusLineDetailHolder extends ViewHolder {
    public TextView mTVStationNo, mTVStationName;
    /**
     * Plain Views rather than TextViews. Adapters reach them only through View methods such as
     * visibility or background.
     */
    public View mVCurrStation, mVCurrLine, mVNextLine;

    public BusLineDetailHolder(View convertView) {
        super(convertView);
        mVCurrLine = findViewById(R.id.mVCurrLine);
        mVCurrStation = findViewById(R.id.mVCurrStation);
        mVNextLine = findViewById(R.id.mVNextLine);
        mTVStationNo = findViewById(R.id.mTVStationNo);
        mTVStationName = findViewById(R.id.mTVStationName);
    }

}
