/*
 * Displays a list of SurroundingTypeVO items as a vertical stack of LableRowView rows, four items
 * per row, followed by a 10dp divider strip. setDataViews copies the list into an owned buffer and
 * rebuilds every child view from that buffer. It also passes the stored click listener to each
 * row, so setOnLableClickListener has to be called before setDataViews for the rows to receive it.
 * getDatas returns the internal buffer itself, not a copy.
 */
package com.altetro.tyxapp.coustom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.android.wave.annotation.utils.DLog;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.util.SystemUtil;
import com.altetro.tyxapp.vo.SurroundingTypeVO;

import java.util.ArrayList;
import java.util.List;

public class LableGroup extends LinearLayout {
    /**
     * An owned copy of the last list passed to setDataViews.
     */
    private List<SurroundingTypeVO> mLabelTmpData = new ArrayList<>();
    /**
     * Only read through getIsOpen; nothing in this class changes it.
     */
    boolean isOpen = false;
    View.OnClickListener mClickListener = null;

    public LableGroup(Context context) {
        super(context);
        this.onAfterViews();
    }

    public LableGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.onAfterViews();
    }

    public LableGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.onAfterViews();
    }

    private void onAfterViews() {
        this.setOrientation(VERTICAL);
    }

    public List<SurroundingTypeVO> getDatas() {
        return this.mLabelTmpData;
    }

    public boolean getIsOpen() {
        return this.isOpen;
    }

    public void setDataViews(List<SurroundingTypeVO> mLabelTmpData) {
        // Views and data are cleared first, so each call is a full rebuild rather than an append.
        this.removeAllViews();
        this.mLabelTmpData.clear();
        this.mLabelTmpData.addAll(mLabelTmpData);
        int size = this.mLabelTmpData.size();
        // The row count is size divided by 4, rounded up. For example, 10 items give len 2 and row
        // 3, and the last row holds items 8 and 9. An empty list produces no rows, but the divider
        // is still added.
        int len = size % 4;
        int row = size / 4;
        if(len != 0) {
            ++row;
        }

        DLog.d("setDataViews size = " + size);

        for(int i = 0; i < row; ++i) {
            LableRowView mView = new LableRowView(this.getContext());
            // Only the last row of a count that is not a multiple of four takes this branch. Its
            // null slots are hidden by LableRowView.
            if(len > 0 && i == row - 1) {
                switch(len) {
                    case 1:
                        mView.setDataViews(this.mLabelTmpData.get(i * 4), null, null, null);
                        break;
                    case 2:
                        mView.setDataViews(this.mLabelTmpData.get(i * 4), this.mLabelTmpData.get(i * 4 + 1), null, null);
                        break;
                    case 3:
                        mView.setDataViews(this.mLabelTmpData.get(i * 4), this.mLabelTmpData.get(i * 4 + 1), this.mLabelTmpData.get(i * 4 + 2), null);
                }
            } else {
                DLog.d("" + i * row);
                // A full row takes items i*4 through i*4+3.
                mView.setDataViews(this.mLabelTmpData.get(i * 4), this.mLabelTmpData.get(i * 4 + 1), this.mLabelTmpData.get(i * 4 + 2), this.mLabelTmpData.get(i * 4 + 3));
            }

            mView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if(this.mClickListener != null) {
                // Rows built while no listener is set stay without one, because a later
                // setOnLableClickListener call does not reach existing rows.
                mView.setOnLableClickListener(this.mClickListener);
            }

            this.addView(mView);
        }

        View v = new View(this.getContext());
        // The divider height is 10dp converted to pixels.
        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) SystemUtil.dip2px(this.getContext(), 10.0F)));
        v.setBackgroundResource(R.color.default_line);
        this.addView(v);
    }

    public void setOnLableClickListener(View.OnClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }
}
