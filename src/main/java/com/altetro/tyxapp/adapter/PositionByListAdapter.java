/*
 * Lists positions with one extra clear row at the end. Row 0 gets the map-location icon, row 1 the
 * current-location icon, and later rows no icon.
 */
package com.altetro.tyxapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.altetro.tyxapp.R;
import com.altetro.tyxapp.adapter.holder.SearchPositionHolder;
import com.altetro.tyxapp.bean.XPosition;

import java.util.List;

public class PositionByListAdapter extends ViewHolerAdapter<SearchPositionHolder> {
	LayoutInflater inflater;
	Context context;
	List<XPosition> items;

	public PositionByListAdapter(Context context, List<XPosition> items) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
	}

	@Override
	public void onBindViewHolder(int position, SearchPositionHolder holder) {
		// The last row is the clear row; with 2 items getCount is 3, and position 2 shows only
		// mTVClear.
		if (position == getCount() - 1) {
			holder.mLLItem.setVisibility(View.GONE);
			holder.mTVClear.setVisibility(View.VISIBLE);
		} else {
			holder.mLLItem.setVisibility(View.VISIBLE);
			holder.mTVClear.setVisibility(View.GONE);
			// getItem is not reached for the clear row, where items.get would be out of range.
			XPosition xPosition = getItem(position);
			if (position == 0) {
				holder.mIVIcon.setImageResource(R.mipmap.icon_map_location);
				holder.mIVIcon.setVisibility(View.VISIBLE);
			} else if (position == 1) {
				holder.mIVIcon.setImageResource(R.mipmap.icon_now_location);
				holder.mIVIcon.setVisibility(View.VISIBLE);
			} else {
				// Hidden explicitly so a reused row from position 0 or 1 does not keep its icon.
				holder.mIVIcon.setVisibility(View.GONE);

			}
			holder.mTVName.setText(xPosition.getName());

		}
	}

	@Override
	public SearchPositionHolder onCreateViewHolder(int position, ViewGroup parent) {
		return new SearchPositionHolder(inflater.inflate(R.layout.item_position, null));
	}

	@Override
	public int getCount() {
		// The +1 is the clear row, so an empty list still shows it.
		return items.size() + 1;
	}

	@Override
	public XPosition getItem(int position) {
		return items.get(position);
	}
}
