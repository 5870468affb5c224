/*
 * Base fragment whose onCreateView inflates the layout id returned by
 * ViewUtils.getEFragmentLayoutId, then runs ViewUtils.initInjectedView on the inflated root. The
 * root, inflater, id and saved state are kept in fields for subclasses. onAttach stores the
 * activity as mContext, so that field is set before onCreateView in the fragment lifecycle.
 */
package com.android.wave.annotation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.wave.annotation.utils.ViewUtils;

/**
 * A generic Fragment to get rid of plain old findViewById calls.
 *
 */
abstract public class AnnotationFragment extends Fragment {

	protected Context mContext;
	protected SharedPreferences mSpPreferences;

	public Bundle mSavedInstanceState;

	protected View mRootView;
	protected int layoutId;

	protected LayoutInflater mInflater;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mSavedInstanceState = savedInstanceState;
		layoutId = ViewUtils.getEFragmentLayoutId(this);
		// With a null parent, no container layout params are applied and the view comes back
		// unattached.
		mRootView = inflater.inflate(layoutId, null);
		ViewUtils.initInjectedView(this, mRootView);
		mInflater = inflater;

		return mRootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void openSimplePage(Class<?> className) {
		// getActivity() returns null once the fragment is detached, and starting is then skipped.
		if (getActivity() == null)
			return;
		Intent intent = new Intent(getActivity(), className);
		startActivity(intent);
	}

	public void setViewGone(View v) {
		if (v.getVisibility() != View.GONE) {
			v.setVisibility(View.GONE);
		}
	}

	public void setViewVisible(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			v.setVisibility(View.VISIBLE);
		}
	}

	public void setViewInvisible(View v) {
		if (v.getVisibility() != View.INVISIBLE) {
			v.setVisibility(View.INVISIBLE);
		}
	}

}
