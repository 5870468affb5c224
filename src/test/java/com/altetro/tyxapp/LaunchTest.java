package com.altetro.tyxapp;

import android.support.v4.view.ViewPager;

import com.altetro.tyxapp.activity.GuideActivity_;
import com.altetro.tyxapp.activity.LoadingActivity_;
import com.altetro.tyxapp.activity.LoginActivity_;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTestCase {

    @Test
    public void firstRunShowsTheGuideThenLogin() {
        LoadingActivity_ loading = start(LoadingActivity_.class);
        pass(2000);
        assertTrue(loading.isFinishing());
        GuideActivity_ guide = next(loading, GuideActivity_.class);
        ViewPager pager = guide.findViewById(R.id.mViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        pass(100);
        click(pager.getChildAt(pager.getChildCount() - 1));
        next(guide, LoginActivity_.class);
        assertTrue(new SysPrefs_(guide).isOpenGuide().get());
    }
}
