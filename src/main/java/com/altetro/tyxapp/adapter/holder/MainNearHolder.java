/*
 * Annotation-declared holder for a row in the main nearby list, with layout item_main_near. Its
 * four @ViewInject fields are left for the library base to fill.
 */
package com.altetro.tyxapp.adapter.holder;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.wave.annotation.ELayout;
import com.android.wave.annotation.ViewInject;
import com.altetro.tyxapp.R;

@ELayout(R.layout.item_main_near)
public class MainNearHolder extends com.android.wave.annotation.adapter.ViewHolder {
    /**
     * Despite the TV prefix, this field is an ImageView, so it takes images rather than text.
     */
    @ViewInject
    public ImageView mTVIcon;
    @ViewInject
    public TextView mTVTitle;
    @ViewInject
    public TextView mTVContent;
    @ViewInject
    public TextView mTVDistance;

    public MainNearHolder(Context context) {
        super(context);
    }
}
