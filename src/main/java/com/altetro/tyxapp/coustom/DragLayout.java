/*
 * Lays the content view over the menu and uses a ViewDragHelper to let it slide sideways between 0
 * and mRange. Drags are clamped to that range, and on release a per-frame runnable settles the
 * content open or closed. Every position change passes through moved, which updates mLeft and
 * tells the listener the open fraction and the moment an edge is reached.
 */
package com.altetro.tyxapp.coustom;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Side drawer: its first child is the menu, its second the content, which slides right over
 * three fifths of the width to show the menu. Listeners hear the open fraction (0 closed, 1 open).
 */
public class DragLayout extends FrameLayout {

    public interface OnLayoutDragingListener {
        void onOpen();

        void onDraging(float percent);

        void onClose();
    }

    private final ViewDragHelper mDragHelper;
    private View mContent;
    /**
     * Slide width in pixels: a width of 1080 gives 648. It is 0 until the first size change.
     */
    private int mRange;
    /**
     * Content's current left offset, 0 when closed and mRange when open.
     */
    private int mLeft;
    private boolean mDrag = true;
    private OnLayoutDragingListener mListener;

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return mDrag && child == mContent;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(0, Math.min(mRange, left));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return mRange;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                moved(left);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A rightward fling opens and a leftward one closes. With no horizontal speed it
                // opens past half the range: with a range of 648, left 400 is over 324 and opens,
                // while left 300 closes.
                if (xvel > 0 || (xvel == 0 && mLeft > mRange / 2)) {
                    open();
                } else {
                    close(true);
                }
            }
        });
    }

    public void setOnLayoutDragingListener(OnLayoutDragingListener listener) {
        mListener = listener;
    }

    public void setDrag(boolean drag) {
        mDrag = drag;
    }

    public boolean isOpen() {
        return mLeft > 0;
    }

    public void open() {
        if (mDragHelper.smoothSlideViewTo(mContent, mRange, 0)) {
            ViewCompat.postOnAnimation(this, mSettle);
        }
    }

    public void close(boolean animate) {
        if (!animate) {
            // This path skips the drag helper, so moved is called by hand to update mLeft and the
            // listener.
            mContent.offsetLeftAndRight(-mLeft);
            moved(0);
        } else if (mDragHelper.smoothSlideViewTo(mContent, 0, 0)) {
            ViewCompat.postOnAnimation(this, mSettle);
        }
    }

    private void moved(int left) {
        // The flags are taken before mLeft changes, so onOpen and onClose fire once on reaching an
        // edge, not on every frame spent there.
        boolean wasOpen = mLeft == mRange, wasClosed = mLeft == 0;
        mLeft = left;
        // With no range yet the fraction would divide by zero, so the listener is skipped.
        if (mListener == null || mRange == 0) {
            return;
        }
        mListener.onDraging((float) left / mRange);
        if (left == mRange && !wasOpen) {
            mListener.onOpen();
        } else if (left == 0 && !wasClosed) {
            mListener.onClose();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRange = w * 3 / 5;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // FrameLayout puts the content back at 0 on each layout pass, so the drag offset is
        // reapplied to keep an open drawer open.
        mContent.offsetLeftAndRight(mLeft);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDrag && mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the gesture coming here, so the helper sees its move and up events.
        return true;
    }

    /** Moves the content one animation frame on towards where it settles. */
    private final Runnable mSettle = new Runnable() {
        @Override
        public void run() {
            if (mDragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(DragLayout.this, this);
            }
        }
    };
}
