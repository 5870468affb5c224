/*
 * Annotation-based holder for a reminder-setting row laid out by item_setting_remind, marking a
 * name text and a check image; the constructor only forwards the context.
 */
package com.altetro.tyxapp.adapter.holder;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.wave.annotation.ELayout;
import com.android.wave.annotation.ViewInject;
import com.altetro.tyxapp.R;

@ELayout(R.layout.item_setting_remind)
public class SettingRemindHolder extends com.android.wave.annotation.adapter.ViewHolder {

    @ViewInject
    public TextView mTvName;

    @ViewInject
    public ImageView mIvCheck;


    public SettingRemindHolder(Context context) {
        super(context);


    }
}
