/*
 * Extends ListView so that one row can be dragged sideways to reveal a menu view behind its front
 * view. onTouchEvent locks each gesture to vertical scrolling or horizontal swiping once movement
 * passes a small threshold. It sends horizontal events to onSwipeing, which moves the row through
 * move and, on release, opens or closes it with openMenuView or closeMenuView. Only one row is
 * tracked at a time, through mView and the child views found in it, and stateTag records whether
 * that row is closed, open or being dragged.
 */
package com.privolor.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class SwipeListView extends ListView {

	private static final String tag = "wave";
	private static final int TOUCH_STATE_NONE = 0;
	private static final int TOUCH_STATE_X = 1;
	private static final int TOUCH_STATE_Y = 2;
	public static final String SWIPE_DEFAULT_FRONT_VIEW = "swipelist_frontview";
	public static final String SWIPE_DEFAULT_RIGHT_VIEW = "swipelist_rightview";
	public static final String SWIPE_DEFAULT_LEFT_VIEW = "swipelist_leftview";

	/**
	 * Mode 0 drags left to show the right menu, mode 1 drags right to show the left menu, and mode
	 * 2 turns off dragging and the open decision on release.
	 */
	public static final int SWIPE_RIGHT = 0;
	public static final int SWIPE_LEFT = 1;
	public static final int SWIPE_NONE = 2;

	/**
	 * These start as dp counts and are turned into pixels in init, giving thresholds of 3dp
	 * horizontal and 5dp vertical.
	 */
	private int MAX_Y = 5;
	private int MAX_X = 3;
	private int MIN_FLING = dp2px(15);

	private int MAX_VELOCITYX = -dp2px(500);

	private int swipeFrontViewId;
	private int swipeRightViewId;
	private int swipeLeftViewId;
	private int swipeMode = SWIPE_RIGHT;
	private float mDownX;
	private float mDownY;
	private int mTouchState;
	private int mTouchPosition;
	private View mView;
	private View mMenuView;
	private View mLeftMenuView;
	private View mContentView;

	private boolean isFling;

	public SwipeListView(Context context) {
		super(context);
		init(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	/**
	 * Reads the view ids from XML attributes. If no front id was given, it looks up the default id
	 * names instead. Front and right ids are required, and the check throws if either is still 0.
	 */
	private void init(Context context, AttributeSet attrs) {
		MAX_X = dp2px(MAX_X);
		MAX_Y = dp2px(MAX_Y);
		mTouchState = TOUCH_STATE_NONE;

		if (attrs != null) {
			TypedArray styled = getContext().obtainStyledAttributes(attrs,
					R.styleable.SwipeListView);
			swipeFrontViewId = styled.getResourceId(
					R.styleable.SwipeListView_swipeFrontView, 0);
			swipeRightViewId = styled.getResourceId(
					R.styleable.SwipeListView_swipeRightView, 0);
			swipeLeftViewId  = styled.getResourceId(
					R.styleable.SwipeListView_swipeLeftView, 0);
			swipeMode = styled.getInt(R.styleable.SwipeListView_swipeMode,
					SWIPE_RIGHT);
			styled.recycle();
		}

		// This fallback replaces all three ids, even ones given in XML, but only when the front id
		// is missing.
		if (swipeFrontViewId == 0 ) {
			swipeFrontViewId = getContext()
					.getResources()
					.getIdentifier(SWIPE_DEFAULT_FRONT_VIEW, "id",
							getContext().getPackageName());
			swipeRightViewId = getContext()
					.getResources()
					.getIdentifier(SWIPE_DEFAULT_RIGHT_VIEW, "id",
							getContext().getPackageName());
			swipeLeftViewId  = getContext()
					.getResources()
					.getIdentifier(SWIPE_DEFAULT_LEFT_VIEW, "id",
							getContext().getPackageName());

			if (swipeFrontViewId == 0 || swipeRightViewId == 0) {
				throw new RuntimeException(
						String.format(
								"You forgot the attributes swipeFrontView or swipeBackView or swipeRightView. You can add this attributes or use '%s' and '%s' identifiers",
								SWIPE_DEFAULT_FRONT_VIEW,
								SWIPE_DEFAULT_RIGHT_VIEW));
			}
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When no row is being tracked, every event except a down goes straight to the normal
		// ListView handling.
		if (ev.getAction() != MotionEvent.ACTION_DOWN && mView == null)
			return super.onTouchEvent(ev);
		int action = ev.getAction();
		switch (action) {

		case MotionEvent.ACTION_DOWN:
			int oldPos = mTouchPosition;
			mDownX = ev.getX();
			mDownY = ev.getY();
			mTouchState = TOUCH_STATE_NONE;

			mTouchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
			// A down on the same row while it is open starts horizontal tracking right away, so
			// the user can drag that row closed.
			if (mTouchPosition == oldPos && mView != null && isOpen()) {
				mTouchState = TOUCH_STATE_X;
				onSwipeing(ev);
				Log.d(tag, "down oldPos && isOpen return true");
				
				return true;
			}
			Log.d(tag,
					"down mView != null "
							+ (mView == null ? " null " : " not null")
							+ " && isOpen return " + isOpenMenu());
			// A down anywhere while a row is open or mid-drag closes it and consumes the gesture.
			// mView is cleared first so that the recursive ACTION_CANCEL call passes to super and
			// resets the list's pressed and scroll state.
			if (mView != null && isOpenMenu()) {
				mView = null;
				closeMenuView();

				MotionEvent cancelEvent = MotionEvent.obtain(ev);
				cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
				onTouchEvent(cancelEvent);
				cancelEvent.recycle();
				return true;
			}

			// Converts the adapter position to a child index. For example, position 12 with first
			// visible position 10 gives child 2. An invalid position gives a negative index, and
			// getChildAt then returns null.
			mView = getChildAt(mTouchPosition - getFirstVisiblePosition());
			if (mView != null && swipeFrontViewId > 0)
				mContentView = mView.findViewById(swipeFrontViewId);
			if (mView != null && swipeRightViewId > 0) 
				mMenuView = mView.findViewById(swipeRightViewId);
			if (mView != null && swipeLeftViewId > 0) 
				mLeftMenuView = mView.findViewById(swipeLeftViewId);
			Log.d(tag , "down swipeLeftViewId = "+swipeLeftViewId + " swipeLeftViewId = "+swipeLeftViewId + "  / mLeftMenuView == "+(mLeftMenuView == null ? " is null ":"is not null" ));
			Log.d(tag , "down swipeRightViewId = "+swipeRightViewId + " swipeRightViewId = "+swipeRightViewId + "  / mView == "+(mView == null ? " is null ":"is not null" ));
			Log.d(tag , "down mContentView = "+(mContentView == null ?  "is null" : " is not null,") +" mMenuView = "+(mMenuView == null ?  "is null" : " is not null,"));
			if (mView != null && mContentView != null) {
				Log.d(tag, "onSwipe = ");
				onSwipeing(ev);
			} else {
				// A row without a front view, such as a header or footer, is not swiped.
				mView = null;
			}
			break;
		case MotionEvent.ACTION_UP:
			// On release after a horizontal drag, onSwipeing decides to open or close. A row that
			// did not end open is forgotten. The event is turned into a cancel for super, so the
			// release is not taken as a click.
			if (mTouchState == TOUCH_STATE_X) {
				if (mView != null) {
					onSwipeing(ev);
					if (!isOpen()) {
						mTouchPosition = -1;
						mView = null;
					}
				}
				ev.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(ev);
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = Math.abs((ev.getY() - mDownY));
			float dx = Math.abs((ev.getX() - mDownX));
			// During a horizontal drag the row follows the finger, the selector highlight is
			// cleared, and super gets a cancel so the list does not scroll.
			if (mTouchState == TOUCH_STATE_X) {
				if (mView != null) {
					onSwipeing(ev);
				}
				getSelector().setState(new int[] { 0 });
				ev.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(ev);
				return true;
			} else if (mTouchState == TOUCH_STATE_NONE) {
				if (Math.abs(dy) > MAX_Y) {
					mTouchState = TOUCH_STATE_Y;
				} else if (dx > MAX_X) {
					mTouchState = TOUCH_STATE_X;
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Scales by the display density. For example, 15dp at density 2 becomes 30px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getContext().getResources().getDisplayMetrics());
	}

	/**
	 * mSwipeDownX is the x of the down seen by onSwipeing. stateTag is 0 when closed, 1 when open
	 * and 2 while dragging.
	 */
	int mSwipeDownX = 0;
	int stateTag = 0;

	/**
	 * On a move, the row is translated by the distance from mSwipeDownX. On a release it opens if
	 * the drag went past half the menu width. For example, with a 200px right menu, going from x
	 * 300 to 180 is 120px, which is over 100, so it opens.
	 */
	public boolean onSwipeing(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mSwipeDownX = (int) event.getX();
			isFling = false;
			Log.d(tag, "ACTION_DOWN oldPos && isOpen return true  onSwipe --- mSwipeDownX " + mSwipeDownX);
			break;
		case MotionEvent.ACTION_MOVE:
			stateTag = 2;
			Log.d(tag, "ACTION_MOVE --- mSwipeDownX " + mSwipeDownX);
			float deltaX = event.getX() - mSwipeDownX;
			move(deltaX);
			break;
		case MotionEvent.ACTION_UP:
			if (swipeMode != SWIPE_NONE) {
				if (swipeMode > 0) {
					if (swipeMode > 0
							&& (event.getX() - mSwipeDownX) > mLeftMenuView.getWidth() / 2) {
						openMenuView();
					} else {
						closeMenuView();
					}
				} else if (swipeMode <= 0
						&& (mSwipeDownX - event.getX()) > mMenuView.getWidth() / 2) {
					openMenuView();
				} else {
					closeMenuView();
				}
				Log.d(tag, "ACTION_UP --- mDownX " + mSwipeDownX);
			}
			break;
		}
		return true;
	}
	
	public boolean isOpen(){
		return stateTag == 1 ;
	}

	/**
	 * Clamps the offset so the content slides at most one menu width toward the menu and never the
	 * other way. For a 200px right menu, -250 becomes -200 and +30 becomes 0.
	 */
	private void move(float deltaX) {
		stateTag = 2;
		Log.d(tag, "deltaX ---->" + deltaX);

		switch (swipeMode) {
		case SWIPE_NONE:
			break;
		default:
			if (swipeMode > 0) {
				if (deltaX > mLeftMenuView.getWidth())
					deltaX = mLeftMenuView.getWidth();
				if (deltaX < 0)
					deltaX = 0;
			} else {
				if (deltaX <= -mMenuView.getWidth()) {
					deltaX = -mMenuView.getWidth();
				}
				if (deltaX > 0) {
					deltaX = 0;
				}
			}
			ViewHelper.setTranslationX(mContentView, deltaX);
			// The menu is moved by the same offset as the front view, so the two slide together.
			ViewHelper.setTranslationX((swipeMode > 0 ? mLeftMenuView : mMenuView), deltaX);
			break;
		}
	}
	
	/**
	 * Animates the content and the active menu back to 0. stateTag stays set until an animation
	 * ends and resetCell runs.
	 */
	public void closeMenuView(){
		if (swipeMode > 0) {
			if (mContentView != null)
				closeAnimate(mContentView,0,null);
			if (mLeftMenuView != null)
				closeAnimate(mLeftMenuView,0,null);
		} else {
			if (mContentView != null)
				closeAnimate(mContentView, 0,null);
			if (mMenuView != null)
				closeAnimate(mMenuView, 0,null);
		}
	}
	
	/**
	 * The listener is attached only to the menu view's animation, so it fires once per close and
	 * not once for each view.
	 */
	public void closeMenuView(OnCloseMenuEndListener menuEndListener){
		if (swipeMode > 0) {
			if (mContentView != null)
				closeAnimate(mContentView,0,null);
			if (mLeftMenuView != null)
				closeAnimate(mLeftMenuView,0,menuEndListener);
		} else {
			if (mContentView != null)
				closeAnimate(mContentView, 0,null);
			if (mMenuView != null)
				closeAnimate(mMenuView, 0,menuEndListener);
		}
	}


	public void openMenuView() {
		// stateTag is set to open before the animation starts, so isOpen is already true while the
		// views are still moving.
		stateTag = 1;
		if (swipeMode > 0) {
			if (mContentView != null && mLeftMenuView != null)
				openItemAnimate(mContentView, 0, mLeftMenuView.getWidth());
			if (mContentView != null && mLeftMenuView != null)
				openItemAnimate(mLeftMenuView, 0, mLeftMenuView.getWidth());
		} else {
			if (mContentView != null && mMenuView != null)
				openItemAnimate(mContentView, 0, -mMenuView.getWidth());
			if (mContentView != null && mMenuView != null)
				openItemAnimate(mMenuView, 0, -mMenuView.getWidth());
		}
	}

	/**
	 * Unlike isOpen, this also counts a row that is mid-drag.
	 */
	public boolean isOpenMenu() {
		return stateTag == 1 || stateTag ==2;
	}

	/**
	 * Resets the tracking so the next down picks its row afresh.
	 */
	void resetCell() {
		stateTag = 0;
		mView = null;
	}

	/**
	 * Slides the view back over 200ms. alphaBy(0) leaves opacity as it is. When it ends, resetCell
	 * runs once for each animated view, and then the optional listener gets the view.
	 */
	public void closeAnimate(final View view, final int position,final OnCloseMenuEndListener mCloseMenuEndListener) {
		ViewPropertyAnimator.animate(view).translationX(0).alphaBy(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				resetCell();
				if(mCloseMenuEndListener != null)
					mCloseMenuEndListener.onEndAction(view);
			}
		});
	}

	/**
	 * Slides the view to the given offset over 200ms. Nothing runs at the end, because
	 * openMenuView has already set the state.
	 */
	public  void openItemAnimate(final View view, final int position ,final float mX) {
		ViewPropertyAnimator.animate(view).translationX(mX)
				.setDuration(200).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
			}
		});
	}
	
	/**
	 * Callback for closeMenuView that runs after the menu view has finished sliding back.
	 */
	public interface OnCloseMenuEndListener{
		public void onEndAction(View view);
	}

}
