package com.altetro.tyxapp.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altetro.tyxapp.R;

public class SearchHolder extends ViewHolder {
    public ImageView mIVIcon;
    public TextView mTVTitle;
    public TextView mTVContext;
    public TextView btnDelect3;
    public TextView mTVClear;
    public View mVSplit;

    public SearchHolder(View v) {
        super(v);

        mIVIcon = (ImageView) findViewById(R.id.mIVIcon);
        mTVTitle = (TextView) findViewById(R.id.mTVTitle);
        mTVContext = (TextView) findViewById(R.id.mTVContext);
        // The field and id are spelled differently: btnDelect3 is bound to btn_delect3.
        btnDelect3 = (TextView) findViewById(R.id.btn_delect3);
        mTVClear = (TextView) findViewById(R.id.mTVClear);
        // The cast to View never fails, so any widget type under mVSplit fits.
        mVSplit = (View) findViewById(R.id.mVSplit);
    }
}
