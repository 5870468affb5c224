/*
 * Holds the views of one step row in a transit route, and setView lays them out by the step's
 * type: Start, End, Walk, NomalBus, QuickBus, Subway, or any other value. Start and End rows show
 * a text label instead of the icon, hide the walk area and blank the description. The top or
 * bottom connector line is hidden with INVISIBLE, which keeps its space. Every branch sets
 * visibility on both the icon and the label, so a reused holder never keeps the previous step's
 * state.
 */
package com.altetro.tyxapp.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altetro.tyxapp.R;
import com.altetro.tyxapp.bean.XBusStep;
import com.altetro.tyxapp.util.SystemUtil;

public class BusStepHolder extends ViewHolder {
    public View ivTopLine;
    public View ivBottomLine;

    public ImageView mIVStepType;
    public TextView mTVBusTitle;
    public TextView mTVDescription;


    public LinearLayout mLLWalk;
    public TextView mTVWalkNavi;
    public TextView mTVStepName;

    public BusStepHolder(View convertView) {
        super(convertView);
        ivTopLine = findViewById(R.id.ivTopLine);
        ivBottomLine = findViewById(R.id.ivBottomLine);
        mIVStepType = findViewById(R.id.mIVStepType);
        mTVBusTitle = findViewById(R.id.mTVBusTitle);
        mTVDescription = findViewById(R.id.mTVDescription);
        mLLWalk = findViewById(R.id.mLLWalk);
        mTVWalkNavi = findViewById(R.id.mTVWalkNavi);
        mTVStepName = findViewById(R.id.mTVStepName);
    }

    /**
     * The getType() result is compared against the constants again in each statement. The item
     * must be non-null.
     */
    public void setView(XBusStep item) {
        // Walk steps show the walk-navigation text. Other steps hide it.
        mTVWalkNavi.setVisibility(item.getType() == XBusStep.Walk ? View.VISIBLE : View.GONE);
        mLLWalk.setVisibility(item.getType() == XBusStep.Start || item.getType() == XBusStep.End ? View.GONE : View.VISIBLE);

        // INVISIBLE, unlike GONE, hides the line but keeps the space it takes in the layout.
        ivTopLine.setVisibility(item.getType() == XBusStep.Start ? View.INVISIBLE : View.VISIBLE);
        ivBottomLine.setVisibility(item.getType() == XBusStep.End ? View.INVISIBLE : View.VISIBLE);
        mTVBusTitle.setVisibility(item.getType() == XBusStep.Walk ? View.GONE : View.VISIBLE);
        // Start and End rows get an empty description, which also clears text left from a reused
        // row.
        mTVDescription.setText(item.getType() == XBusStep.Start || item.getType() == XBusStep.End ? "" : item.getDescription());
        ViewGroup.LayoutParams lp = mIVStepType.getLayoutParams();
        // Height in dp: 30 for Start, End or Walk, 60 for any other type. The value is converted
        // to pixels using the row view's context. For example, a Subway step gets 60 dp and a Walk
        // step 30 dp.
        lp.height = SystemUtil.dpToPx(getView().getContext(), item.getType() == XBusStep.Start || item.getType() == XBusStep.End ? 30.0F : item.getType() == XBusStep.Walk ? 30.0F : 60.0F);
        mIVStepType.setLayoutParams(lp);

        mTVBusTitle.setText(item.getTitle());
        // Start and End show the label 始 or 终 instead of the icon.
        if (item.getType() == XBusStep.Start) {
            mTVStepName.setText("始");
            mTVStepName.setVisibility(View.VISIBLE);
            mIVStepType.setVisibility(View.GONE);
        } else if (item.getType() == XBusStep.End) {
            mTVStepName.setText("终");
            mTVStepName.setVisibility(View.VISIBLE);
            mIVStepType.setVisibility(View.GONE);
        } else if (item.getType() == XBusStep.Walk) {
            mIVStepType.setImageResource(R.mipmap.icon_people);
            mIVStepType.setVisibility(View.VISIBLE);
            mTVStepName.setVisibility(View.GONE);
        } else if (item.getType() == XBusStep.NomalBus || item.getType() == XBusStep.QuickBus) {
            mIVStepType.setImageResource(R.mipmap.icon_bus);
            mIVStepType.setVisibility(View.VISIBLE);
            mTVStepName.setVisibility(View.GONE);

        } else if (item.getType() == XBusStep.Subway) {
            mIVStepType.setImageResource(R.mipmap.icon_subway);
            mIVStepType.setVisibility(View.VISIBLE);
            mTVStepName.setVisibility(View.GONE);
        } else {
            mIVStepType.setImageResource(R.mipmap.icon_bus);
            mIVStepType.setVisibility(View.VISIBLE);
            mTVStepName.setVisibility(View.GONE);
        }

    }

}
