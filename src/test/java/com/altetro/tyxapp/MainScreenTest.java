/*
 * Tests the main screen: its header texts, the cached line catalogue, the side menu that swaps
 * fragments in the mLLParent container, the drawer, and exit by pressing back twice. The static
 * shown helper, also used by other test classes, reports the fragment currently in that container.
 */
package com.altetro.tyxapp;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.altetro.tyxapp.activity.PoiQueryActivity_;
import com.altetro.tyxapp.cache.BusLineCache;
import com.altetro.tyxapp.fragment.AroundFragment_;
import com.altetro.tyxapp.fragment.BusLinesFragment_;
import com.altetro.tyxapp.fragment.HomeFragment_;
import com.altetro.tyxapp.fragment.NoticeFragment_;
import com.altetro.tyxapp.fragment.RemindDownCarFragment_;
import com.altetro.tyxapp.fragment.RemindUpCarFragment_;
import com.altetro.tyxapp.fragment.SettingFragment_;
import com.altetro.tyxapp.network.resp.BusLineResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainScreenTest extends AppTestCase {

    @Test
    public void headerShowsTheLoginPromptCityAndVersionAndTheLinesAreCached() {
        MainActivity_ main = signIn();
        pass(500);
        assertEquals("立即登录", ((TextView) main.findViewById(R.id.mTvLoginMsg)).getText().toString());
        assertEquals("沈阳市", ((TextView) main.findViewById(R.id.mTvCityName)).getText().toString());
        assertEquals("V1.0", ((TextView) main.findViewById(R.id.tvVersion)).getText().toString());
        waitFor("the line catalogue", () -> BusLineCache.getInstance(main).getCache() != null);
        // Once cached, the catalogue response holds 8 lines.
        assertEquals(8, ((BusLineResponse) BusLineCache.getInstance(main).getCache()).getData().size());
    }

    @Test
    public void menuItemsSettingsAndSearchOpenTheirScreens() {
        MainActivity_ main = signIn();
        ListView menu = main.findViewById(R.id.mLVMenu);
        // Entries follow menu row order, index 0 to 5, so sections[i] is the fragment expected
        // after tapping row i.
        Class<?>[] sections = {HomeFragment_.class, BusLinesFragment_.class, AroundFragment_.class,
                RemindUpCarFragment_.class, RemindDownCarFragment_.class, NoticeFragment_.class};
        // Walking from the last row to the first ends on row 0, and each step asserts the fragment
        // for the row just tapped.
        for (int i = sections.length - 1; i >= 0; i--) {
            menu.performItemClick(menu.getChildAt(i), i, i);
            pass(300);
            assertEquals(sections[i], shown(main).getClass());
        }
        // Settings opens from a separate mTVSet view, not from a menu row.
        click(main.findViewById(R.id.mTVSet));
        assertEquals(SettingFragment_.class, shown(main).getClass());
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        pass(300);
        // The right title button on the fragment shown by row 0 opens place search.
        click(shown(main).getView().findViewById(R.id.mIVTitleRight));
        next(main, PoiQueryActivity_.class);
    }

    @Test
    public void theMenuButtonOpensTheDrawerAndAMenuItemClosesIt() {
        MainActivity_ main = signIn();
        pass(500);
        com.altetro.tyxapp.coustom.DragLayout drawer = main.findViewById(R.id.mDLDrag);
        click(MainScreenTest.shown(main).getView().findViewById(R.id.mIVTitleLeft));
        // An open drawer shows as the content layout shifted right (left > 0); closing puts its
        // left edge back at 0.
        waitFor("the open drawer", () -> main.findViewById(R.id.mLLContent).getLeft() > 0);
        assertTrue(drawer.isOpen());
        ListView menu = main.findViewById(R.id.mLVMenu);
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        waitFor("the closed drawer", () -> main.findViewById(R.id.mLLContent).getLeft() == 0);
        assertFalse(drawer.isOpen());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity_ main = signIn();
        // Only the second back press finishes the activity, and the first shows a toast; the two
        // presses come with no pause between them, so both fall inside the two-second window.
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /**
     * Returns the fragment in mLLParent, or null when nothing has been added there.
     */
    static Fragment shown(MainActivity_ main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.mLLParent);
    }
}
