/*
 * Caches one search row's widgets (icon, title and context texts, a delete text, a clear text and
 * a split view), each looked up once in the given row view.
 */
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

        mIVIcon = findViewById(R.id.mIVIcon);
        mTVTitle = findViewById(R.id.mTVTitle);
        mTVContext = findViewById(R.id.mTVContext);
        // Bound to the layout id btn_delect3, the only id in this holder not spelled like its
        // field.
        btnDelect3 = findViewById(R.id.btn_delect3);
        mTVClear = findViewById(R.id.mTVClear);
        mVSplit = findViewById(R.id.mVSplit);
    }
}
