/*
 * Finds the six views of a station row once, in the constructor, from the given row view. These
 * are the up-line, tag, down-line, station and start texts, plus a selection image.
 */
package com.altetro.tyxapp.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altetro.tyxapp.R;

public class EndStationHolder extends ViewHolder {
    public TextView mTVUpLine;
    public TextView mTVTag;
    public TextView mTVDownLine;
    public TextView mTVStation;
    public TextView mTVIsStart;
    /**
     * An ImageView. Adapters typically toggle its visibility or drawable rather than set text.
     */
    public ImageView mIVSelected;

    public EndStationHolder(View convertView) {
        super(convertView);
        mTVUpLine = findViewById(R.id.mTVUpLine);
        mTVTag = findViewById(R.id.mTVTag);
        mTVDownLine = findViewById(R.id.mTVDownLine);
        mTVStation = findViewById(R.id.mTVStation);
        mTVIsStart = findViewById(R.id.mTVIsStart);
        mIVSelected = findViewById(R.id.mIVSelected);
    }

}
