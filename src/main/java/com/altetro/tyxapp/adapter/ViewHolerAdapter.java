/*
 * Base for list adapters that store one holder in each row view's tag. The holder is created when
 * the list has no view to reuse, fetched from the tag when it does, and bound on every call.
 * Subclasses supply creation and binding. getItem returns null and getItemId returns 0 unless a
 * subclass overrides them.
 */
package com.altetro.tyxapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.altetro.tyxapp.adapter.holder.ViewHolder;

public abstract class ViewHolerAdapter<T extends ViewHolder> extends BaseAdapter {

    public abstract void onBindViewHolder(int position, T t);

    public abstract T onCreateViewHolder(int position, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T t;
        // A reused convertView is assumed to carry a T in its tag, which only holds if this
        // adapter created it. The cast is unchecked, so a mismatch fails when the holder is used.
        if (convertView == null) {
            t = onCreateViewHolder(position, parent);
            convertView = t.getView();
            convertView.setTag(t);
        } else {
            t = (T) convertView.getTag();
        }
        // Runs on both paths, so onBindViewHolder must set every field it uses. Otherwise a reused
        // row keeps values from its previous position.
        onBindViewHolder(position, t);
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
