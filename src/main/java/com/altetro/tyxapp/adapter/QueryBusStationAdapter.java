/*
 * Shows map search results (PoiItem) as rows with a title and a snippet, and passes taps on three
 * action areas of each row to a listener set by the caller. Binding builds one OnBusClickListener
 * per row that holds that row's position. Its onClick picks the callback from the id of the tapped
 * view. The listener field is read at click time, so it can be set or replaced after rows are
 * bound.
 */
package com.altetro.tyxapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.services.core.PoiItem;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.adapter.holder.SearchMapListHolder;

import java.util.List;

public class QueryBusStationAdapter extends com.android.wave.annotation.adapter.ViewHolerAdapter<SearchMapListHolder> {

    /**
     * May be null; getCount then reports 0 and getItem returns null, so a null list behaves like
     * an empty one.
     */
    private List<PoiItem> mVos;
    /**
     * Read on every click rather than copied into each row listener, so a later setter call
     * affects rows that are already bound.
     */
    OnQueryBusStationItemLintener mOnQueryBusStationItemLintener;

    public QueryBusStationAdapter(Context context, List<PoiItem> data) {
        super(context);
        mVos = data;
    }

    @Override
    public SearchMapListHolder onCreateViewHolder(int position, ViewGroup parent) {
        return new SearchMapListHolder(getContext());
    }

    @Override
    public void onBindViewHolder(int position, SearchMapListHolder holder) {
        PoiItem vo = getItem(position);
        holder.mTvTitle.setText(vo.getTitle());
        holder.mTvDesc.setText(vo.getSnippet());
        // Distance is always blanked for these rows, which also clears any text left in a reused
        // holder.
        holder.mTvDistance.setText("");

        // One instance serves all three areas of the row and carries the position from this bind.
        // A reused row therefore reports its current position, not the one it was first built for.
        OnBusClickListener listener = new OnBusClickListener(position);
        holder.mLayoutAround.setOnClickListener(listener);
        holder.mLayoutGuide.setOnClickListener(listener);
        holder.mLayoutRoad.setOnClickListener(listener);
    }

    @Override
    public int getCount() {
        return mVos == null ? 0 : mVos.size();
    }

    @Override
    public PoiItem getItem(int position) {
        // A non-null list with a position outside its range throws from List.get.
        return mVos == null ? null : mVos.get(position);
    }

    public void setOnQueryBusStationItemLintener(OnQueryBusStationItemLintener onQueryBusStationItemLintener) {
        mOnQueryBusStationItemLintener = onQueryBusStationItemLintener;
    }

    /**
     * Each callback receives the adapter position of the tapped row, which the caller can pass to
     * getItem to get its PoiItem.
     */
    public interface OnQueryBusStationItemLintener {
        void onClickAround(int position);

        void onClickRoad(int position);

        void onClickGuide(int position);
    }

    class OnBusClickListener implements View.OnClickListener {
        int position;

        public OnBusClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // A view id matching none of the three cases does nothing. Each case checks the
            // listener for null, so taps before registration are dropped.
            switch (v.getId()) {
                case R.id.mLayoutAround://周边
                    if (mOnQueryBusStationItemLintener != null) {
                        mOnQueryBusStationItemLintener.onClickAround(position);
                    }
                    break;
                case R.id.mLayoutRoad://路线
                    if (mOnQueryBusStationItemLintener != null) {
                        mOnQueryBusStationItemLintener.onClickRoad(position);
                    }
                    break;
                case R.id.mLayoutGuide://导航
                    if (mOnQueryBusStationItemLintener != null) {
                        mOnQueryBusStationItemLintener.onClickGuide(position);
                    }
                    break;
            }
        }
    }
}
