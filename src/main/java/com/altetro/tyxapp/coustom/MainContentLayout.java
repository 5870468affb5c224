/*
 * While the linked drawer is open, intercepts every touch so that no child gets one. It swallows
 * those events and closes the drawer with animation when the finger lifts. When the drawer is
 * closed or not linked, touches pass through as usual.
 */
package com.altetro.tyxapp.coustom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * The drawer's content pane: while the drawer is open it takes every touch, and a tap closes the
 * drawer.
 */
public class MainContentLayout extends LinearLayout {
    private DragLayout mDragLayout;

    public MainContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragLayout(DragLayout dragLayout) {
        mDragLayout = dragLayout;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Reads as (linked and open) or the default, since && binds tighter than ||.
        return mDragLayout != null && mDragLayout.isOpen() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDragLayout != null && mDragLayout.isOpen()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mDragLayout.close(true);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
