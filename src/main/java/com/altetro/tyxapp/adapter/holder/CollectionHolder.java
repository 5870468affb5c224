/*
 * Row holder for the collection list, declared through annotations. @ELayout names item_collection
 * as the row layout, and each @ViewInject field is left for the library's ViewHolder base to fill.
 * No ids are looked up here. The holder covers line texts, an editable label, several icons and a
 * plain view.
 */
package com.altetro.tyxapp.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.wave.annotation.ELayout;
import com.android.wave.annotation.ViewInject;
import com.altetro.tyxapp.R;

@ELayout(R.layout.item_collection)
public class CollectionHolder extends com.android.wave.annotation.adapter.ViewHolder {
    // Collection
    @ViewInject
    public ImageView mIVLabelOpreate;
    @ViewInject
    public LinearLayout mLLOpreateParent;
    @ViewInject
    public LinearLayout mLLBusLine;
    @ViewInject
    public LinearLayout mLLLabel;
    @ViewInject
    public ImageView mIVLabelIcon;
    /**
     * An EditText rather than a TextView, so the label name in this row is editable in place.
     */
    @ViewInject
    public EditText mETLabelName;
    @ViewInject
    public TextView mTVBusLine;
    @ViewInject
    public TextView mTVSubLine;
    @ViewInject
    public TextView mTVStatus;
    @ViewInject
    public ImageView mIVEdit;
    @ViewInject
    public ImageView mIVDel;
    @ViewInject
    public ImageView mIVTop;
    @ViewInject
    public View mLineView;

    /**
     * Only passes the context to the base class. All layout inflation and field wiring happen
     * there.
     */
    public CollectionHolder(Context context) {
        super(context);
    }


}
