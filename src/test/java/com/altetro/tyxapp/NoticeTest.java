/*
 * Tests the notice list reached through menu row 5. Each row shows a title, a time and an unread
 * marker, and tapping one opens its detail and leaves it read. A failing server yields a failure
 * toast instead.
 */
package com.altetro.tyxapp;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.altetro.tyxapp.activity.NoticeDetailActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NoticeTest extends AppTestCase {

    /**
     * Opens the notice page from menu row 5 and waits until its list has 4 child views.
     */
    static ListView openNotices(MainActivity_ main) {
        ListView menu = main.findViewById(R.id.mLVMenu);
        menu.performItemClick(menu.getChildAt(5), 5, 5);
        pass(300);
        ListView list = MainScreenTest.shown(main).getView().findViewById(R.id.mLVNotice);
        waitFor("the notices", () -> list.getChildCount() == 4);
        return list;
    }


    @Test
    public void aTappedNoticeOpensItsDetailAndStaysRead() {
        MainActivity_ main = signIn();
        ListView list = openNotices(main);
        View first = list.getChildAt(1);
        assertEquals("春节期间线路调整", text(first, R.id.mTVTitle));
        // The expected time is the fixed instant formatted in the JVM's default zone as yyyy-MM-dd
        // HH:mm:ss; substring(5) then drops the year and its dash, so the row is checked against
        // MM-dd HH:mm:ss.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(1767225600000L).substring(5), text(first, R.id.mTVTime));
        assertEquals(View.VISIBLE, first.findViewById(R.id.mIVReadStatus).getVisibility());

        list.performItemClick(first, 1, 1);
        NoticeDetailActivity_ detail = next(main, NoticeDetailActivity_.class);
        assertEquals("春节期间线路调整", ((TextView) detail.findViewById(R.id.mTVTitle)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.mTVContent)).getText().toString().contains("06:30"));
        click(detail.findViewById(R.id.mBtnClose));
        assertTrue(detail.isFinishing());

        list = openNotices(main);
        // After reopening, the opened notice's marker is INVISIBLE while row 2 still shows
        // VISIBLE.
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.mIVReadStatus).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.mIVReadStatus).getVisibility());
    }

    @Test
    public void anUnreachableServerShowsTheFailure() {
        MainActivity_ main = signIn();
        withoutBackend(() -> {
            ListView menu = main.findViewById(R.id.mLVMenu);
            menu.performItemClick(menu.getChildAt(5), 5, 5);
            waitFor("the failure", () -> "访问失败".equals(ShadowToast.getTextOfLatestToast()));
        });
    }
}
