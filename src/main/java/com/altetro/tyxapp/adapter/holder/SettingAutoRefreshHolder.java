/*
 * Caches the clear text and check image of one auto-refresh setting row, found once in the given
 * row view.
 */
package com.altetro.tyxapp.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altetro.tyxapp.R;

public class SettingAutoRefreshHolder extends ViewHolder {
    public TextView mTVClear;
    public ImageView mIVCheck;

    public SettingAutoRefreshHolder(View v) {
        super(v);
        mTVClear = findViewById(R.id.mTVClear);
        mIVCheck = findViewById(R.id.mIVCheck);

    }
}
