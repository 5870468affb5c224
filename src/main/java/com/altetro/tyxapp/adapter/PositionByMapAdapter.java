/*
 * Lists positions and marks the one at mSelectedIndex with a selected image. Callers read and
 * change the mark through getSelectedIndex and setSelectedIndex.
 */
package com.altetro.tyxapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.altetro.tyxapp.R;
import com.altetro.tyxapp.adapter.holder.MapPositionHolder;
import com.altetro.tyxapp.bean.XPosition;

import java.util.List;

public class PositionByMapAdapter extends ViewHolerAdapter<MapPositionHolder> {

	/**
	 * Starts at 0, so the first row is marked until the index is set; an index outside the list
	 * marks no row.
	 */
	int mSelectedIndex;
	LayoutInflater inflater;
	Context context;
	List<XPosition> items;

	public int getSelectedIndex() {
		return mSelectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		// Changing the index alters no view by itself; rows show the new mark only when they are
		// rebound.
		mSelectedIndex = selectedIndex;
	}

	public PositionByMapAdapter(Context context, List<XPosition> items) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
	}

	@Override
	public void onBindViewHolder(int position, MapPositionHolder holder) {
		XPosition xPosition = getItem(position);

		if (position == mSelectedIndex) {
			holder.mIVSelected.setVisibility(View.VISIBLE);
		} else {
			holder.mIVSelected.setVisibility(View.GONE);
		}
		holder.mTVPositionName.setText(xPosition.getName());
	}

	@Override
	public MapPositionHolder onCreateViewHolder(int position, ViewGroup parent) {
		return new MapPositionHolder(inflater.inflate(R.layout.item_map_position, null));
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public XPosition getItem(int position) {
		return items.get(position);
	}
}
