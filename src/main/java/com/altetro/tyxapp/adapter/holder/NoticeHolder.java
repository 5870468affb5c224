/*
 * Caches the four widgets of one notice row (a read-status image plus title, time and content
 * texts), found once in the given row view so an adapter can refill them without searching again.
 */
package com.altetro.tyxapp.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altetro.tyxapp.R;

public class NoticeHolder extends ViewHolder {
    public ImageView mIVReadStatus;
    public TextView mTVTitle;
    public TextView mTVTime;
    public TextView mTVContent;

    public NoticeHolder(View v) {
        super(v);
        mIVReadStatus = findViewById(R.id.mIVReadStatus);
        mTVTitle = findViewById(R.id.mTVTitle);
        mTVTime = findViewById(R.id.mTVTime);
        mTVContent = findViewById(R.id.mTVContent);
    }
}
