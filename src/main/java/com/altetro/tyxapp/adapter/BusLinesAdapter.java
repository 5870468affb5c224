/*
 * Lists BusLineVo entries on item_always rows, showing the name and the begin→end site, with no
 * per-row search or status.
 */
package com.altetro.tyxapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.altetro.tyxapp.R;
import com.altetro.tyxapp.adapter.holder.BusLinesHolder;
import com.altetro.tyxapp.util.SystemUtil;
import com.altetro.tyxapp.vo.BusLineVo;

import java.util.List;

public class BusLinesAdapter extends ViewHolerAdapter<BusLinesHolder> {

    Context context;
    List<BusLineVo> data;

    public BusLinesAdapter(Context context, List<BusLineVo> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public void onBindViewHolder(int i, final BusLinesHolder busLineHolder) {
        final BusLineVo busLine = data.get(i);
        busLineHolder.mTVBusLine.setText(busLine.getName());
        busLineHolder.mTVSubLine.setText(busLine.getBeginSite() + "\u2192" + busLine.getEndSite());
        ViewGroup.LayoutParams lp = busLineHolder.mLineView.getLayoutParams();
        // A 1dp divider joins a row to a next row of the same name, and a 10dp divider ends a
        // group. The last row always gets 10dp. Same-named lines therefore look grouped only when
        // the list keeps them adjacent.
        if (i + 1 < getCount() && data.get(i + 1).getName().equals(busLine.getName())) {
            lp.height = SystemUtil.dpToPx(context, 1);
        } else {
            lp.height = SystemUtil.dpToPx(context, 10);
        }
        busLineHolder.mLineView.setLayoutParams(lp);
    }

    @Override
    public BusLinesHolder onCreateViewHolder(int i, ViewGroup viewGroup) {
        return new BusLinesHolder(View.inflate(context, R.layout.item_always, null));
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public BusLineVo getItem(int i) {
        return data.get(i);
    }
}
