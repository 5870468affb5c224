/*
 * Binds a list of nearby bus stations to rows showing the name, a snippet and the distance in
 * metres, reading each station by position from the list passed to the constructor.
 */
package com.altetro.tyxapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.altetro.tyxapp.adapter.holder.MainNearHolder;
import com.altetro.tyxapp.bean.XBusStation;

import java.util.List;

public class MainNearAdapter extends com.android.wave.annotation.adapter.ViewHolerAdapter<MainNearHolder> {
	List<XBusStation> mPoiItems;
	LayoutInflater mInflater;
	Context mContext;

	public MainNearAdapter(Context context, List<XBusStation> poiItems) {
		mPoiItems = poiItems;
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	@Override
	public void onBindViewHolder(int position, MainNearHolder nearHolder) {
		XBusStation mXPoiItem = mPoiItems.get(position);
		// Removes every "(公交站)" from the name, so a station named "X(公交站)" shows as "X".
		nearHolder.mTVTitle.setText(mXPoiItem.getName().replace("(公交站)", ""));
		nearHolder.mTVContent.setText(mXPoiItem.getSnippet());
		// The raw distance gets an "m" suffix, so 120 shows as "120m".
		nearHolder.mTVDistance.setText(mXPoiItem.getDistance() + "m");
	}

	@Override
	public MainNearHolder onCreateViewHolder(int position, ViewGroup parent) {
		return new MainNearHolder(mContext);
	}

	@Override
	public int getCount() {
		return mPoiItems.size();
	}

	@Override
	public XBusStation getItem(int position) {
		return mPoiItems.get(position);
	}

}
