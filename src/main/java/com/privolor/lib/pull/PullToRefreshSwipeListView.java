package com.privolor.lib.pull;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.privolor.lib.SwipeListView;

/**
 * The pull-to-refresh form of {@link SwipeListView}, built from XML with the swipe attributes. It
 * adds no header row, so list positions are adapter positions; the history it shows is never
 * refreshed by a pull, so mode and refresh calls change nothing.
 */
public class PullToRefreshSwipeListView extends SwipeListView implements PullToRefreshBase<SwipeListView> {
    public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public SwipeListView getRefreshableView() {
        return this;
    }

    @Override
    public void setMode(Mode mode) {
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener2<SwipeListView> listener) {
    }

    @Override
    public void onRefreshComplete() {
    }
}
