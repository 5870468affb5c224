/*
 * Annotation-based holder for a map search result row from item_search_list, marking title,
 * description and distance texts plus three RelativeLayout areas named guide, road and around.
 */
package com.altetro.tyxapp.adapter.holder;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.wave.annotation.ELayout;
import com.android.wave.annotation.ViewInject;
import com.altetro.tyxapp.R;

@ELayout(R.layout.item_search_list)
public class SearchMapListHolder extends com.android.wave.annotation.adapter.ViewHolder {

    @ViewInject
    public TextView mTvDesc;
    @ViewInject
    public TextView mTvTitle;
    @ViewInject
    public TextView mTvDistance;
    @ViewInject
    public RelativeLayout mLayoutGuide;
    @ViewInject
    public RelativeLayout mLayoutRoad;
    @ViewInject
    public RelativeLayout mLayoutAround;

    /**
     * Only forwards the context; the annotated fields are not assigned in this class.
     */
    public SearchMapListHolder(Context context) {
        super(context);
    }
}
