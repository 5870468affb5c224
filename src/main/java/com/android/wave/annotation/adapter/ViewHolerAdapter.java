package com.android.wave.annotation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 适配器
 */
public abstract class ViewHolerAdapter<T extends ViewHolder> extends BaseAdapter {


    private Context context;

    /**
     * Leaves the context null, so getContext returns null.
     */
    public ViewHolerAdapter() {

    }

    public ViewHolerAdapter(Context context) {
        this.context = context;
    }


    public Context getContext() {
        return context;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    @Deprecated
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is created only when the list has no recycled row to reuse.
        if (convertView == null) {
            T holder = onCreateViewHolder(position, parent);
            convertView = holder.getView();
            // The tag carries the holder, so recycled rows skip creation and go straight to
            // binding.
            convertView.setTag(holder);
        }

        // Any convertView passed in must carry a holder of type T, or this cast fails.
        T holder = (T) convertView.getTag();
        onBindViewHolder(position, holder);
        return convertView;
    }

    /**
     * Create {@link android.view.View} holder.
     * <p>Called when there is no ViewHolder instance to reuse yet.</p>
     *
     * @param position item position
     * @param parent   parent view group
     * @return the new view holder
     */
    public abstract T onCreateViewHolder(int position, ViewGroup parent);


    /**
     * Bind view holder.
     * <p>Called with an existing ViewHolder instance.</p>
     *
     * @param position item position
     * @param holder   view holder to bind
     */
    public abstract void onBindViewHolder(int position, T holder);

}
