/*
 * Looks up the four text views of a nearby-place row once, in the constructor, so adapters can
 * fill them on each bind without searching the view tree again.
 */
package com.altetro.tyxapp.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.altetro.tyxapp.R;

public class AroundHolder extends ViewHolder {
    public TextView mTVTitle;
    public TextView mTVDistance;
    public TextView mTVAddress;
    public TextView mTVTag;

    public AroundHolder(View convertView) {
        super(convertView);
        mTVTitle = findViewById(R.id.mTVTitle);
        mTVDistance = findViewById(R.id.mTVDistance);
        mTVAddress = findViewById(R.id.mTVAddress);
        mTVTag = findViewById(R.id.mTVTag);
    }

}
