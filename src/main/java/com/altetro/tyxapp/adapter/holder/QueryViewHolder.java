/*
 * Annotation-based holder with no layout annotation or fields; the constructor only forwards the
 * context.
 */
package com.altetro.tyxapp.adapter.holder;

import android.content.Context;

public class QueryViewHolder extends com.android.wave.annotation.adapter.ViewHolder {



    public QueryViewHolder(Context context) {
        super(context);

    }

}
