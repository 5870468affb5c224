/*
 * Creates item_search rows wrapped in SearchHolder for a list whose row count is fixed at five.
 * Binding writes nothing, so each row shows the layout's own content.
 */
package com.altetro.tyxapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.altetro.tyxapp.R;
import com.altetro.tyxapp.adapter.holder.SearchHolder;

import java.util.List;

public class SearchAdapter extends ViewHolerAdapter<SearchHolder> {
    Context context;
    List<Object> objects;
    LayoutInflater inflater;

    public SearchAdapter(Context context, List<Object> objects) {
        this.context = context;
        this.objects = objects;
        // Created once in the constructor and reused for every row that onCreateViewHolder builds.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(int position, SearchHolder holder) {

    }

    @Override
    public SearchHolder onCreateViewHolder(int position, ViewGroup parent) {
        // Inflated with a null root, so the row gets no parent layout params until the list
        // attaches it.
        return new SearchHolder(inflater.inflate(R.layout.item_search, null));
    }

    @Override
    public int getCount() {
        // Fixed count, independent of the size of objects.
        return 5;
    }
}
