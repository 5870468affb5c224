// Stand-in for the pull-to-refresh library (not served): what a refreshable list offers.
package com.handmark.pulltorefresh.library;

import android.view.View;

/**
 * An interface here, whereas the library's PullToRefreshBase is an abstract LinearLayout that
 * wraps the refreshable view.
 */
public interface PullToRefreshBase<T extends View> {
    enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    T getRefreshableView();

    void setMode(Mode mode);

    void setOnRefreshListener(OnRefreshListener2<T> listener);

    void onRefreshComplete();
}
