package com.android.wave.annotation.activity;

import android.app.Activity;
import android.os.Bundle;

import com.android.wave.annotation.utils.ViewUtils;

/**
 * A generic activity to get rid of plain old findViewById calls.
 *
 */
public class AnnotationActivity extends Activity {

	/**
	 * Reads the EActivity layout id of this class, sets it as content view, then runs view
	 * injection, in that order.
	 */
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
