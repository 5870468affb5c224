/*
 * Fills slide-menu rows from a list of Menu entries, each row showing the entry's icon, name and
 * content text, with the first row's content highlighted. Holders come from inflating item_slide,
 * and the row count follows the list size.
 */
package com.altetro.tyxapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.altetro.tyxapp.R;
import com.altetro.tyxapp.adapter.holder.MainSlideHolder;
import com.altetro.tyxapp.vo.Menu;

import java.util.List;

public class MainSlideAdapter extends ViewHolerAdapter<MainSlideHolder> {

    Context context;
    List<Menu> munes;
    LayoutInflater inflater;

    public MainSlideAdapter(List<Menu> munes, Context context) {
        this.munes = munes;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(int position, MainSlideHolder holder) {
        Menu mune = munes.get(position);
        // The icon id is applied as the view's background, not as an image source.
        holder.mIVIcon.setBackgroundResource(mune.getIcon());
        holder.mTVTitle.setText(mune.getName());
        // Only the first row's content is drawn in #ffd600; a reused row gets the white of the
        // others back.
        if (position == 0) {
            holder.mTVContent.setTextColor(Color.parseColor("#ffd600"));
        } else {
            holder.mTVContent.setTextColor(Color.WHITE);
        }
        holder.mTVContent.setText(mune.getContent());
    }

    @Override
    public MainSlideHolder onCreateViewHolder(int position, ViewGroup parent) {
        // Inflated with no parent, so the layout parameters on the XML root are not applied.
        return new MainSlideHolder(inflater.inflate(R.layout.item_slide, null));
    }

    @Override
    public int getCount() {
        return munes.size();
    }
}
