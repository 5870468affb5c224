/*
 * Annotation-based holder for a nearby-search row: @ELayout names its layout, one @ViewInject
 * field marks the icon, and the constructor only forwards the context.
 */
package com.altetro.tyxapp.adapter.holder;

import android.content.Context;
import android.widget.ImageView;

import com.android.wave.annotation.ELayout;
import com.android.wave.annotation.ViewInject;
import com.altetro.tyxapp.R;

@ELayout(R.layout.item_search_around)
public class QueryAroundViewHolder extends com.android.wave.annotation.adapter.ViewHolder {
    public QueryAroundViewHolder(Context context) {
        super(context);
    }

    @ViewInject
    public ImageView mIVIcon;



}
