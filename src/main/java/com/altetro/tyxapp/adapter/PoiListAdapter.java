/*
 * Lists points of interest from the map search service with distance, title, address and a call
 * button. Taps on the call button, the row top and the guide button go to one
 * OnAroundListClickListener by position. The adapter keeps its own list, refilled by setDatas, and
 * getDatas hands out that internal list.
 */
package com.altetro.tyxapp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.services.core.PoiItem;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.adapter.holder.PoiListHolder;
import com.altetro.tyxapp.util.SystemUtil;

import java.util.ArrayList;

public class PoiListAdapter extends com.android.wave.annotation.adapter.ViewHolerAdapter<PoiListHolder> {
	/**
	 * Filled by copying, so changes to the caller's list after setDatas are not seen here.
	 */
	ArrayList<PoiItem> mDatas = new ArrayList<PoiItem>();
	LayoutInflater inflater;
	OnAroundListClickListener mListener;

	public PoiListAdapter(ArrayList<PoiItem> poiItems, Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		setDatas(poiItems);
	}

	public void setDatas(ArrayList<PoiItem> poiItems) {
		this.mDatas.clear();
		// A null argument makes addAll throw a NullPointerException.
		this.mDatas.addAll(poiItems);
	}

	public ArrayList<PoiItem> getDatas() {
		return mDatas;
	}

	@Override
	public void onBindViewHolder(final int position, PoiListHolder holder) {
		final PoiItem item = mDatas.get(position);

		// Zero and negative distances both show as "0m"; 350 shows as "350m".
		holder.mTVDistance.setText((item.getDistance() <= 0 ? 0 : item.getDistance()) + "m");
		holder.mTVTitle.setText("" + item.getTitle());
		holder.mTVAddress.setText("" + item.getSnippet());

		Drawable drawable = null;
		// An empty phone number gets the greyed icon and grey text; the click handler below checks
		// the same condition.
		if (SystemUtil.isEmpty(item.getTel())) {
			drawable = getContext().getResources().getDrawable(R.mipmap.icon_phone_none);
			holder.mTVCall.setTextColor(getContext().getResources().getColor(R.color.color_999999));
		} else {
			drawable = getContext().getResources().getDrawable(R.mipmap.icon_phone);
			holder.mTVCall.setTextColor(getContext().getResources().getColor(R.color.color_000000));
		}
		// setCompoundDrawables draws with the drawable's own bounds, so they are first set to its
		// minimum size; without this the icon has no size to draw in.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		holder.mTVCall.setCompoundDrawables(drawable, null, null, null);

		// Listeners are replaced on each bind, so a reused view reports the position it was last
		// bound to.
		holder.mTVCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// A tap on a row without a phone number is dropped here, so onCallClick only fires
				// for items that have a number.
				if (!SystemUtil.isEmpty(item.getTel())) {
					if (mListener != null) {
						mListener.onCallClick(position);
					}
				}

			}
		});

		holder.mLayoutTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onHandClick(position);
				}
			}
		});

		holder.mTVGuide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onGuideClick(position);
				}
			}
		});
	}

	/**
	 * One listener serves all rows; with none set, taps do nothing.
	 */
	public void setOnAroundListClickListener(OnAroundListClickListener mListener) {
		this.mListener = mListener;
	}

	@Override
	public PoiListHolder onCreateViewHolder(int position, ViewGroup parent) {
		return new PoiListHolder(getContext());
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public PoiItem getItem(int position) {
		return mDatas.get(position);
	}

	public interface OnAroundListClickListener {
		void onCallClick(int position);

		void onHandClick(int position);

		void onGuideClick(int position);
	}
}
