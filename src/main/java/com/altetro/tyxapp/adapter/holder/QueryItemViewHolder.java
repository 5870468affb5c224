/*
 * Annotation-based holder for one query result row laid out by item_query_view, marking an icon
 * image, title, distance and content texts, and a right-hand RelativeLayout.
 */
package com.altetro.tyxapp.adapter.holder;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.wave.annotation.ELayout;
import com.android.wave.annotation.ViewInject;
import com.altetro.tyxapp.R;

@ELayout(R.layout.item_query_view)
public class QueryItemViewHolder extends com.android.wave.annotation.adapter.ViewHolder {
    public QueryItemViewHolder(Context context) {
        super(context);
    }

    /**
     * Despite its TV prefix this field is an ImageView, so code using it as a TextView will not
     * compile.
     */
    @ViewInject
    public ImageView mTVIcon;
    @ViewInject
    public TextView mTVTitle;
    @ViewInject
    public TextView mTVDistance;
    @ViewInject
    public TextView mTVContent;
    @ViewInject
    public RelativeLayout right;

}
