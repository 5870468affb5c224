package com.android.wave.annotation.activity.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.android.wave.annotation.utils.ViewUtils;

/**
 * View base that reads its layout id from an ELayout annotation and holds the inflated layout.
 */
public class AnnotationView extends FrameLayout {

	public AnnotationView(Context context) {
		super(context);
		onCreateView(context);
	}

	public AnnotationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		onCreateView(context);
	}

	public AnnotationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		onCreateView(context);
	}

	public AnnotationView(Context context, AttributeSet attrs, int defStyle,
			int defStyleres) {
		super(context, attrs, defStyle, defStyleres);
		onCreateView(context);
	}



	/**
	 * Called from each constructor; inflates the ELayout id into this view, then runs injection
	 * with this view as root.
	 */
	public void onCreateView(Context context) {
		int resId = ViewUtils.getELayoutId(this);
		LayoutInflater.from(context).inflate( resId, this, true);
		ViewUtils.initInjectedView(this, this);
	}
}
