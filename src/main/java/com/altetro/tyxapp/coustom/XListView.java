package com.altetro.tyxapp.coustom;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The app's pull-to-refresh list, built from XML.
 */
public class XListView extends PullToRefreshListView {

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
