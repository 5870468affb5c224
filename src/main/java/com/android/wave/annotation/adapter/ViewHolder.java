/*
 * Base holder that inflates a layout, using the id ViewUtils.getELayoutId gives for this instance,
 * and has ViewUtils bind injected views against it. It then exposes the root view and typed child
 * lookups.
 */
package com.android.wave.annotation.adapter;

import android.content.Context;
import android.view.View;

import com.android.wave.annotation.utils.ViewUtils;

/**
 * Data和View实习双向绑定操作
 *
 */
public class ViewHolder {
    private View mView;

    public ViewHolder(Context context) {
        initViews(context);
    }

    private void initViews(Context context) {
        int id = ViewUtils.getELayoutId(this);
        // Inflated with a null parent, so the XML root's layout_* attributes are not applied at
        // inflation time.
        mView = View.inflate(context, id, null);
        ViewUtils.initInjectedView(this, mView);  //绑定布局
    }

    public View getView() {
        return mView;
    }

    public Context getContext() {
        return mView == null ? null : mView.getContext();
    }

    /**
     * Unchecked cast: asking for the wrong type only fails, with ClassCastException, where the
     * result is assigned.
     */
    public <T> T findViewById(View v, int redId) {
        return (T) v.findViewById(redId);
    }

    public <T> T findViewById(int redId) {
        return (T) mView.findViewById(redId);
    }
}
