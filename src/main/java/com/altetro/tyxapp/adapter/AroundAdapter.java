/*
 * Binds a list of map POI results to item_around rows, showing each item's title, its snippet as
 * the address, its distance in metres and its type description.
 */
package com.altetro.tyxapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.services.core.PoiItem;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.adapter.holder.AroundHolder;

import java.util.List;

public class AroundAdapter extends ViewHolerAdapter<AroundHolder> {

    Context context;
    List<PoiItem> mDatas;

    public AroundAdapter(Context context, List<PoiItem> PoiItems) {
        this.context = context;
        mDatas = PoiItems;
    }

    @Override
    public void onBindViewHolder(int position, AroundHolder t) {
        PoiItem item = mDatas.get(position);
        t.mTVTitle.setText(item.getTitle());
        t.mTVAddress.setText(item.getSnippet());
        // Negative distances are shown as 0, so an item with distance -1 reads "0m", while 350
        // reads "350m".
        t.mTVDistance.setText((item.getDistance() < 0 ? 0 : item.getDistance()) + "m");
        t.mTVTag.setText(item.getTypeDes());
    }

    @Override
    public AroundHolder onCreateViewHolder(int i, ViewGroup viewGroup) {
        return new AroundHolder(View.inflate(context, R.layout.item_around, null));
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }
}
