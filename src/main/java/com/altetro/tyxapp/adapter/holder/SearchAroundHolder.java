/*
 * Deprecated holder that finds only the icon ImageView in a given row view; QueryAroundViewHolder
 * marks the same icon field by annotation.
 */
package com.altetro.tyxapp.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.altetro.tyxapp.R;

@Deprecated
public class SearchAroundHolder extends ViewHolder {

    public ImageView mIVIcon;



    public SearchAroundHolder(View v) {
        super(v);

        mIVIcon = findViewById(R.id.mIVIcon);

    }
}
