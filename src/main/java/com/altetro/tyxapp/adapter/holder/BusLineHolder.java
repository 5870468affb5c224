package com.altetro.tyxapp.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.altetro.tyxapp.R;

public class BusLineHolder extends ViewHolder {
    public TextView mTVBusLine;
    public TextView mTVSubLine;
    public TextView mTVStatus;
    public View mLineView;

    /**
     * Finds the children once. The row layout must declare these ids, and three of them must be
     * TextViews.
     */
    public BusLineHolder(View convertView) {
        super(convertView);
        mTVBusLine = (TextView) findViewById(R.id.mTVBusLine);
        mTVSubLine = (TextView) findViewById(R.id.mTVSubLine);
        mTVStatus = (TextView) findViewById(R.id.mTVStatus);
        mLineView = (View) findViewById(R.id.mLineView);
    }

}
