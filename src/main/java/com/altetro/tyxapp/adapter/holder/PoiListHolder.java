/*
 * Annotation-based holder for one place-list row. @ELayout names the item_poi_list layout, and the
 * six @ViewInject fields mark the title, address, distance, guide and call texts and the top
 * RelativeLayout.
 */
package com.altetro.tyxapp.adapter.holder;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.wave.annotation.ELayout;
import com.android.wave.annotation.ViewInject;
import com.altetro.tyxapp.R;

@ELayout(R.layout.item_poi_list)
public class PoiListHolder extends com.android.wave.annotation.adapter.ViewHolder {

    @ViewInject
    public TextView mTVTitle;
    @ViewInject
    public TextView mTVAddress;
    @ViewInject
    public TextView mTVDistance;
    @ViewInject
    public TextView mTVGuide;
    @ViewInject
    public TextView mTVCall;
    @ViewInject
    public RelativeLayout mLayoutTop;

    /**
     * Only forwards the context to the base class; nothing in this class assigns the annotated
     * fields.
     */
    public PoiListHolder(Context context) {
        super(context);
    }
}
