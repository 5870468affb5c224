/*
 * Row holder for the label settings list, declared through annotations. @ELayout names
 * item_setting_tag, and the @ViewInject fields are left for the library's ViewHolder base to fill
 * from that layout. The holder covers three layout groups, a new-label EditText, two texts and
 * three icons.
 */
package com.altetro.tyxapp.adapter.holder;

import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.wave.annotation.ELayout;
import com.android.wave.annotation.ViewInject;
import com.altetro.tyxapp.R;

@ELayout(R.layout.item_setting_tag)
public class LabelHolder extends com.android.wave.annotation.adapter.ViewHolder {
    @ViewInject
    public LinearLayout mLayoutCompile;
    @ViewInject
    public LinearLayout mLayoutLabel;
    @ViewInject
    public LinearLayout mLayoutNewLabel;
    /**
     * Editable text field inside the row, separate from the read-only label text mTvLabel.
     */
    @ViewInject
    public EditText mETNewLabel;
    @ViewInject
    public TextView mTvLabel;
    @ViewInject
    public TextView mTvTag;
    @ViewInject
    public ImageView mImgEdit;
    @ViewInject
    public ImageView mImgDel;
    @ViewInject
    public ImageView mImgCommint;

    /**
     * Passes the context to the base class, which handles inflation and filling the fields.
     */
    public LabelHolder(Context context) {
        super(context);
    }
}
