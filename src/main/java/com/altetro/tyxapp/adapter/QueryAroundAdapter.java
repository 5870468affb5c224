/*
 * Shows surrounding-place categories as icons loaded by URL through Universal Image Loader. The
 * data list starts empty and is replaced by setDatas, and one shared set of display options
 * applies to every image.
 */
package com.altetro.tyxapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.altetro.tyxapp.adapter.holder.QueryAroundViewHolder;
import com.altetro.tyxapp.util.SystemUtil;
import com.altetro.tyxapp.vo.SurroundingTypeVO;

import java.util.ArrayList;
import java.util.List;

public class QueryAroundAdapter extends com.android.wave.annotation.adapter.ViewHolerAdapter<QueryAroundViewHolder> {

	List<SurroundingTypeVO> datas = new ArrayList<SurroundingTypeVO>();

	/**
	 * Images are cached in memory and on disk, shown unscaled, and decoded as RGB_565 at two bytes
	 * per pixel. Each load starts after a 100 ms delay.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.imageScaleType(ImageScaleType.NONE)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.delayBeforeLoading(100)
			.build();

	public QueryAroundAdapter(Context context) {
		super(context);
	}

	@Override
	public QueryAroundViewHolder onCreateViewHolder(int position, ViewGroup parent) {
		return new QueryAroundViewHolder(getContext());
	}

	public void setDatas(List<SurroundingTypeVO> datas) {
		// The list is stored as given; a null list makes getCount return 0, and nothing here asks
		// the view to redraw.
		this.datas = datas;
	}

	@Override
	public void onBindViewHolder(int position, QueryAroundViewHolder holder) {
		SurroundingTypeVO mVo = getItem(position);
		// An empty URL clears the icon, so a reused row shows no earlier item's image.
		if (!SystemUtil.isEmpty(mVo.getUrlStr())) {
			String url = mVo.getUrlStr();
			// Wrapping the view in ImageViewAware lets the loader track this view, so a newer
			// request for it supersedes an older one.
			ImageLoader.getInstance().displayImage(url, new ImageViewAware(holder.mIVIcon), options);
		} else {
			// Cancelling first stops a load still running for this reused view from filling it
			// after the clear.
			ImageLoader.getInstance().cancelDisplayTask(holder.mIVIcon);
			holder.mIVIcon.setImageDrawable(null);
		}
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public SurroundingTypeVO getItem(int position) {
		return datas.get(position);
	}
}
