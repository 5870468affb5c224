/*
 * Tests where the loading screen leads. On a first run it goes to the three-page guide and then to
 * login; on later runs it goes to the ad screen, which ends on the main screen when a user is
 * stored and on login when not. The SysPrefs_ isOpenGuide flag separates the two kinds of run.
 */
package com.altetro.tyxapp;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.altetro.tyxapp.activity.AdvsActivity_;
import com.altetro.tyxapp.activity.GuideActivity_;
import com.altetro.tyxapp.activity.LoadingActivity_;
import com.altetro.tyxapp.activity.LoginActivity_;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
        // Jumps to the last of the three pages without animation; that page's view is the pager's
        // last child, tapped to leave the guide.
        pager.setCurrentItem(2, false);
        pass(100);
        click(pager.getChildAt(pager.getChildCount() - 1));
        next(guide, LoginActivity_.class);
        // Leaving the guide sets isOpenGuide, so later launches skip it.
        assertTrue(new SysPrefs_(guide).isOpenGuide().get());
    }

    @Test
    public void laterRunsShowTheAdAndSignInTheStoredUser() {
        MainActivity_ first = signIn();
        new SysPrefs_(first).edit().isOpenGuide().put(true).apply();
        String oldToken = new UserPrefs_(first).token().get();
        LoadingActivity_ loading = start(LoadingActivity_.class);
        pass(2000);
        AdvsActivity_ advs = next(loading, AdvsActivity_.class);
        waitFor("automatic login", advs::isFinishing);
        assertNotNull(((ImageView) advs.findViewById(R.id.mIVAdvertisement)).getDrawable());
        next(advs, MainActivity_.class);
        // Automatic sign-in through the ad screen stores a token different from the one saved at
        // the first sign-in.
        assertTrue(!oldToken.equals(new UserPrefs_(advs).token().get()));
    }

    @Test
    public void laterRunsWithoutAUserGoToLogin() {
        LoadingActivity_ loading = start(LoadingActivity_.class);
        new SysPrefs_(loading).edit().isOpenGuide().put(true).apply();
        pass(2000);
        AdvsActivity_ advs = next(loading, AdvsActivity_.class);
        waitFor("the ad", advs::isFinishing);
        next(advs, LoginActivity_.class);
    }
}
