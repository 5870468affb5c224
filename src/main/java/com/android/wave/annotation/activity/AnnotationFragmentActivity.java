/*
 * FragmentActivity base whose onCreate sets the content view to the id from
 * ViewUtils.getEAcitityLayoutId, then runs ViewUtils.initInjectedView once that view exists; if
 * the lookup throws, the id stays -1.
 */
package com.android.wave.annotation.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.wave.annotation.utils.ViewUtils;

/**
 * A generic activity to get rid of plain old findViewById calls.
 *
 */
public class AnnotationFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int mLayoutId = -1;
		try {
			mLayoutId = ViewUtils.getEAcitityLayoutId(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		setContentView(mLayoutId);

		ViewUtils.initInjectedView(this);
	}

}
