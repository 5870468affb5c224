// Stand-in for the pull-to-refresh library's list (not served): a ListView whose first row is the
// refresh indicator. Dragging down from the top more than a quarter of its height refreshes from
// the start, dragging up at the end loads more, as the mode allows: the layout's ptrMode, by
// default PULL_FROM_START.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Is itself the ListView, so getRefreshableView returns this, whereas the library's widget is a
 * layout wrapping a separate ListView. Refreshing here only shows and hides a plain text header
 * row, even for a pull from the end, with no pull animation or loading layouts.
 */
public class PullToRefreshListView extends ListView implements PullToRefreshBase<ListView> {
    private final TextView indicator;
    private Mode mode;
    private OnRefreshListener2<ListView> refreshListener;
    private OnLastItemVisibleListener lastItemVisibleListener;
    private float downY;
    private boolean lastItemSeen;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        mode = Mode.values()[a.getInt(R.styleable.PullToRefresh_ptrMode, Mode.PULL_FROM_START.ordinal())];
        a.recycle();
        indicator = new TextView(context);
        indicator.setGravity(Gravity.CENTER);
        indicator.setText("正在刷新…");
        indicator.setVisibility(GONE);
        addHeaderView(indicator, null, false);
    }

    @Override
    public ListView getRefreshableView() {
        return this;
    }

    @Override
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener2<ListView> listener) {
        refreshListener = listener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        lastItemVisibleListener = listener;
    }

    public boolean isRefreshing() {
        return indicator.getVisibility() == VISIBLE;
    }

    @Override
    public void onRefreshComplete() {
        indicator.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && refreshListener != null && !isRefreshing()) {
            float dy = ev.getY() - downY;
            if (dy > getHeight() / 4f && mode.allowsStart() && getFirstVisiblePosition() == 0) {
                indicator.setVisibility(VISIBLE);
                refreshListener.onPullDownToRefresh(this);
            } else if (-dy > getHeight() / 4f && mode.allowsEnd() && getLastVisiblePosition() >= getCount() - 1) {
                indicator.setVisibility(VISIBLE);
                refreshListener.onPullUpToRefresh(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        boolean seen = getCount() > getHeaderViewsCount() && getLastVisiblePosition() >= getCount() - 1;
        if (seen && !lastItemSeen && lastItemVisibleListener != null) {
            lastItemVisibleListener.onLastItemVisible();
        }
        lastItemSeen = seen;
    }
}
