/*
 * Finds an icon and the title and content texts of a slide row once, when the holder is built from
 * its row view.
 */
package com.altetro.tyxapp.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altetro.tyxapp.R;

public class MainSlideHolder extends ViewHolder {
    public ImageView mIVIcon;
    public TextView mTVTitle;
    public TextView mTVContent;

    public MainSlideHolder(View convertView) {
        super(convertView);
        mIVIcon = findViewById(R.id.mIVIcon);
        mTVTitle = findViewById(R.id.mTVTitle);
        mTVContent = findViewById(R.id.mTVContent);
    }

}
