/*
 * Caches a position search row's name text, icon image, item LinearLayout and clear text, each
 * found once in the given row view. The lookups are independent, so their order has no effect.
 */
package com.altetro.tyxapp.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altetro.tyxapp.R;

public class SearchPositionHolder extends ViewHolder {
    public TextView mTVName;
    public ImageView mIVIcon;

    public LinearLayout mLLItem;

    public TextView mTVClear;

    public SearchPositionHolder(View v) {
        super(v);

        mLLItem = findViewById(R.id.mLLItem);
        mTVName = findViewById(R.id.mTVName);
        mIVIcon = findViewById(R.id.mIVIcon);

        mTVClear = findViewById(R.id.mTVClear);
    }
}
