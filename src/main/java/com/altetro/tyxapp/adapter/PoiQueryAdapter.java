/*
 * Shows search history entries, each with an icon chosen by type, a description and a name, plus a
 * right-side control that deletes the entry. Deleting removes the entry from the PoiCache history
 * and saves it, then removes it from the adapter's list and redraws.
 */
package com.altetro.tyxapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.altetro.tyxapp.R;
import com.altetro.tyxapp.adapter.holder.QueryItemViewHolder;
import com.altetro.tyxapp.cache.PoiCache;
import com.altetro.tyxapp.cache.bean.SearchPoiHistorys;
import com.altetro.tyxapp.vo.QueryVo;

import java.util.List;

public class PoiQueryAdapter extends com.android.wave.annotation.adapter.ViewHolerAdapter<QueryItemViewHolder> {
    List<QueryVo> mDatas;

    public PoiQueryAdapter(Context mContext, final List<QueryVo> mVos) {
        super(mContext);
        mDatas = mVos;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public QueryVo getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public QueryItemViewHolder onCreateViewHolder(int position, ViewGroup parent) {
        return new QueryItemViewHolder(getContext());
    }

    @Override
    public void onBindViewHolder(final int position, QueryItemViewHolder holder) {
        QueryVo mVo = getItem(position);
        // Types other than 0 and 1 keep the icon_site default.
        int icId = R.mipmap.icon_site;
        switch (mVo.getType()) {
            case 0:
                icId = R.mipmap.icon_line_bus;
                break;
            case 1:
                icId = R.mipmap.ic_query_location;
                break;
        }

        holder.mTVIcon.setImageResource(icId);
        holder.mTVContent.setText(mVo.getDesc());
        holder.mTVTitle.setText(mVo.getName());
        // The distance field is blanked on every bind, so reused rows show none.
        holder.mTVDistance.setText("");
        holder.right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchPoiHistorys mHistorys = PoiCache.getInstance(getContext()).getCache();
                // The same index is removed from the cached history and from mDatas, so this
                // relies on both holding the same entries at the same indexes.
                mHistorys.getHistorys().remove(position);
                // Saving right after the removal persists the deletion before the on-screen list
                // changes.
                PoiCache.getInstance(getContext()).save();
                mDatas.remove(position);
                // Rebinding every row gives each delete control its new position, since positions
                // are captured per bind.
                notifyDataSetChanged();
            }
        });

    }
}
