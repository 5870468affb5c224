/*
 * Stores one root view, replaceable through setView, that subclasses search for their child
 * widgets.
 */
package com.altetro.tyxapp.adapter.holder;

import android.view.View;

public class ViewHolder {
    private View v;

    public ViewHolder(View v) {
        this.v = v;
    }

    public void setView(View v) {
        this.v = v;
    }

    public View getView() {
        return v;
    }

    /**
     * The unchecked cast takes T from the assignment target, so a type mismatch shows up as
     * ClassCastException at the caller.
     */
    public <T> T findViewById(View v, int redId) {
        return ((T) v.findViewById(redId));
    }

    public <T> T findViewById(int redId) {
        return ((T) v.findViewById(redId));
    }
}
