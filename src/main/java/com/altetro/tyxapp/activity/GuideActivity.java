/*
 * Shows three full-screen guide images in a ViewPager. Tapping the last image records in SysPrefs
 * that the guide was opened, starts the login screen and finishes. The image views are built once
 * in onAfterViews and reused by the adapter for every page.
 */
package com.altetro.tyxapp.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.altetro.tyxapp.R;
import com.altetro.tyxapp.SysPrefs_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_guide)
public class GuideActivity extends BaseActivity {

    @Extra
    boolean isLogin;

    @Pref
    SysPrefs_ mSysPref;

    @ViewById
    ViewPager mViewPager;

    public void onGoToApp() {
        // Flag is written with apply() before leaving the guide.
        mSysPref.edit().isOpenGuide().put(true).apply();
        LoginActivity_.intent(this).start();
        finish();
    }

    List<View> mViews = new ArrayList<>();

    @AfterViews
    public void onAfterViews() {

        int[] imgs = new int[]{
                R.mipmap.guide_02,
                R.mipmap.guide_03,
                R.mipmap.guide_04
        };

        for (int i = 0; i < imgs.length; i++) {
            ImageView v = new ImageView(this);
            v.setScaleType(ImageView.ScaleType.FIT_XY);
            v.setImageResource(imgs[i]);
            // Only the last image gets a click listener; the earlier ones are just swiped past.
            if (i == imgs.length - 1) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onGoToApp();
                    }
                });
            }
            mViews.add(v);
        }
        mViewPager.setAdapter(new GuideAdapter());
    }

    /**
     * Serves the prebuilt views, and each page's key object is the view itself, which is why
     * isViewFromObject compares by identity.
     */
    class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached; it stays in mViews, so instantiateItem can add the same
            // view again.
            container.removeView(mViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViews.get(position));
            return mViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
