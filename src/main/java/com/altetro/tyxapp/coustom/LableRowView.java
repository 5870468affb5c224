/*
 * Renders one horizontal row of four image slots. The view comes from the layout named by
 * @ELayout, its fields are filled by @ViewInject, and it is styled in the @AfterViews hook.
 * setDataViews tags each slot with its item, so a shared click listener can get the item back from
 * the clicked view's tag. setLableView chooses each slot's image: ids 0 and -1 use the bundled
 * down and up icons, and any other id loads the item's URL through Universal Image Loader.
 */
package com.altetro.tyxapp.coustom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.android.wave.annotation.AfterViews;
import com.android.wave.annotation.ELayout;
import com.android.wave.annotation.ViewInject;
import com.android.wave.annotation.activity.views.AnnotationLinearLayout;
import com.android.wave.annotation.utils.DLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.util.BitmapUtils;
import com.altetro.tyxapp.vo.SurroundingTypeVO;

@ELayout(R.layout.view_arount_lable_row)
public class LableRowView extends AnnotationLinearLayout {
    @ViewInject
    public ImageView mLable1;
    @ViewInject
    public ImageView mLable2;
    @ViewInject
    public ImageView mLable3;
    @ViewInject
    public ImageView mLable4;
    View.OnClickListener mClickListener = null;

    public LableRowView(Context context) {
        super(context);
    }

    public LableRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LableRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LableRowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @AfterViews
    void onAfterViews() {
        // A weight sum of 4 lets the four slots share the row width according to their layout
        // weights.
        this.setWeightSum(4.0F);
        this.setOrientation(HORIZONTAL);
        this.setBackgroundColor(Color.WHITE);
    }

    public void setDataViews(SurroundingTypeVO labelVO1, SurroundingTypeVO labelVO2, SurroundingTypeVO labelVO3, SurroundingTypeVO labelVO4) {
        // Tags are set even for null items, so an empty slot's tag is null and a click listener
        // must check for that.
        this.mLable1.setTag(labelVO1);
        this.mLable2.setTag(labelVO2);
        this.mLable3.setTag(labelVO3);
        this.mLable4.setTag(labelVO4);
        this.setLableView(labelVO1, this.mLable1);
        this.setLableView(labelVO2, this.mLable2);
        this.setLableView(labelVO3, this.mLable3);
        this.setLableView(labelVO4, this.mLable4);
    }

    public void setLableView(SurroundingTypeVO mData, ImageView mLable) {
        // INVISIBLE, not GONE, keeps the space of an empty slot, so the filled slots stay in their
        // columns.
        mLable.setVisibility(INVISIBLE);
        if(mData != null) {
            mLable.setVisibility(VISIBLE);
            DLog.d(" mData.getId() === " + mData.getId());
            // An id of 0 or -1 is never loaded from the network; these ids show the local down and
            // up icons instead.
            if(mData.getId() == 0) {
                mLable.setImageResource(R.mipmap.icon_down);
            } else if(mData.getId() == -1) {
                mLable.setImageResource(R.mipmap.icon_up);
            } else {
                // With a null URL the slot stays visible and keeps whatever image it already
                // holds.
                if(mData.getUrlStr() == null) {
                    return;
                }

                // The load runs asynchronously, so the image appears later, using the default
                // display options from BitmapUtils.
                ImageLoader.getInstance().displayImage(mData.getUrlStr(), new ImageViewAware(mLable), BitmapUtils.getDefaultDisplayImageOptions());
            }
        }

    }

    public void setOnLableClickListener(View.OnClickListener mClickListener) {
        this.mClickListener = mClickListener;
        // All four slots share one listener, which tells them apart by the clicked view or its
        // tag.
        this.mLable1.setOnClickListener(this.mClickListener);
        this.mLable2.setOnClickListener(this.mClickListener);
        this.mLable3.setOnClickListener(this.mClickListener);
        this.mLable4.setOnClickListener(this.mClickListener);
    }
}
