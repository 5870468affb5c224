/*
 * Supplies the banner's ViewPager with its pages. For each position it asks the creator for a new
 * holder, lets the holder build a view and binds the item at that position to it. The view itself
 * is the page's key, so isViewFromObject compares by identity and destroyItem removes that same
 * view.
 */
package com.android.wave.annotation.convenientbaner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the banner: one holder per page, made by the creator and given its item.
 */
public class CBPageAdapter<T> extends PagerAdapter {

    public interface Holder<T> {
        View createView(android.content.Context context);

        void UpdateUI(android.content.Context context, int position, T data);
    }

    private final CBViewHolderCreator<Holder<T>> creator;
    private final List<T> data;

    public CBPageAdapter(CBViewHolderCreator<Holder<T>> creator, List<T> data) {
        this.creator = creator;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Holders are never reused, so each page gets a fresh holder and view every time it is
        // instantiated.
        Holder<T> holder = creator.createHolder();
        View view = holder.createView(container.getContext());
        holder.UpdateUI(container.getContext(), position, data.get(position));
        container.addView(view);
        // Returning the view makes it its own key for isViewFromObject and destroyItem.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
