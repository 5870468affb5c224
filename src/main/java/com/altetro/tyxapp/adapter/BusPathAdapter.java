/*
 * Shows one item_bus_route row per XBusPath with its name, its distance in metres after a fixed
 * prefix text, and its duration followed by a fixed unit text.
 */
package com.altetro.tyxapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.altetro.tyxapp.R;
import com.altetro.tyxapp.adapter.holder.BusPathHolder;
import com.altetro.tyxapp.bean.XBusPath;

import java.util.List;

public class BusPathAdapter extends ViewHolerAdapter<BusPathHolder> {

    Context context;
    List<XBusPath> mItem;

    public BusPathAdapter(Context c, List<XBusPath> path) {
        context = c;
        mItem = path;
    }

    @Override
    public void onBindViewHolder(int i, BusPathHolder busPathHolder) {
        XBusPath path = getItem(i);
        busPathHolder.mTVTitle.setText(path.getName());
        // The distance is printed as returned with an "m" suffix, so 420 shows the prefix followed
        // by "420m"; no rounding or unit conversion is done here.
        busPathHolder.mTVDistance.setText("\u6b65\u884c" + path.getDistance() + "m");
        busPathHolder.mTVDuration.setText(path.getDuration() + "\u5206\u949f");
    }

    @Override
    public BusPathHolder onCreateViewHolder(int i, ViewGroup viewGroup) {
        return new BusPathHolder(View.inflate(context, R.layout.item_bus_route, null));
    }

    @Override
    public int getCount() {
        return mItem.size();
    }

    @Override
    public XBusPath getItem(int i) {
        return mItem.get(i);
    }
}
