package com.privolor.lib.pull;

import android.content.Context;
import android.util.AttributeSet;

import com.privolor.lib.SwipeListView;

/**
 * The pull-to-refresh form of {@link SwipeListView}, built from XML with the swipe attributes. It
 * adds no header row, so list positions are adapter positions.
 */
public class PullToRefreshSwipeListView extends SwipeListView {

    public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeListView getRefreshableView() {
        return this;
    }
}
