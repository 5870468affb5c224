/*
 * Finds the position-name text and the selection image of a map-position row once, at
 * construction.
 */
package com.altetro.tyxapp.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altetro.tyxapp.R;

public class MapPositionHolder extends ViewHolder {

    public TextView mTVPositionName;
    public ImageView mIVSelected;

    public MapPositionHolder(View convertView) {
        super(convertView);
        mTVPositionName = findViewById(R.id.mTVPositionName);
        mIVSelected = findViewById(R.id.mIVSelected);
    }

}
