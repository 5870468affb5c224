/*
 * RelativeLayout base whose four constructors each call initViews after super, so any subclass has
 * its layout inflated and injected during construction.
 */
package com.android.wave.annotation.activity.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.android.wave.annotation.utils.ViewUtils;

public class AnnotationRelativeLayout extends RelativeLayout {

	public AnnotationRelativeLayout(Context context) {
		super(context);
		initViews(context);
	}

	public AnnotationRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public AnnotationRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public AnnotationRelativeLayout(Context context, AttributeSet attrs,
			int defStyle, int defStyleres) {
		super(context, attrs, defStyle, defStyleres);
		initViews(context);
	}

	void initViews(Context context) {
		int resId = ViewUtils.getELayoutId(this);
		// With attachToRoot true the inflated views become children of this layout, so they
		// already exist under this object when initInjectedView receives it as root.
		LayoutInflater.from(context).inflate( resId, this, true);
		ViewUtils.initInjectedView(this, this);
	}
}
