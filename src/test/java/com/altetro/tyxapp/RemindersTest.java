/*
 * Tests reminders and rides: get-on reminders set from a line detail and the list that counts
 * stops to the next bus, the ride screen that counts down stops and announces arrival, and get-off
 * warnings. Position comes from the system properties tyx.gps.lat and tyx.gps.lng, set by moveTo
 * and cleared after each test. Reminder state is read from the static MultiBusCalculation and
 * SingleBusCalculation instances and the backend's reminds list, and open live feeds are counted
 * as running BusClient$MyThread threads.
 */
package com.altetro.tyxapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.altetro.tyxapp.activity.BusLineDetailActivity_;
import com.altetro.tyxapp.activity.DrivingActivity_;
import com.altetro.tyxapp.activity.EndStationActivity_;
import com.altetro.tyxapp.core.MultiBusCalculation;
import com.altetro.tyxapp.core.SingleBusCalculation;
import com.altetro.tyxapp.dialog.XDialog;
import com.altetro.tyxapp.fragment.DrivingMapFragment_;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RemindersTest extends AppTestCase {

    /**
     * Clears the position after every test so coordinates set by moveTo do not carry into the next
     * one.
     */
    @After
    public void standStill() {
        System.clearProperty("tyx.gps.lat");
        System.clearProperty("tyx.gps.lng");
    }

    /**
     * Taps the get-on icon, waits for the up-remind flag on the static MultiBusCalculation
     * instance, then lets another second pass.
     */
    static void addGetOnReminder(BusLineDetailActivity_ detail) {
        click(detail.findViewById(R.id.mIVUpCarNotice));
        waitFor("the reminder", () -> MultiBusCalculation.multiBusCalculation.isUpRemind());
        pass(1000);
    }

    static void moveTo(double lat, double lng) {
        System.setProperty("tyx.gps.lat", String.valueOf(lat));
        System.setProperty("tyx.gps.lng", String.valueOf(lng));
    }

    /**
     * Presses at y = 10 and releases at 10 plus the list height 100 ms later, a downward drag of
     * one full list height; other test classes use it for their refreshes too.
     */
    static void pullDown(ListView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 10 + list.getHeight(), 0));
    }

    @Test
    public void aGetOnReminderIsAddedAtTheBoardingStopAndCancelled() {
        signInWithLines();
        BusLineDetailActivity_ detail = BusLinesTest.lineDetail("12路", "铁西广场", "东陵路", "青年大街");
        addGetOnReminder(detail);
        assertEquals(R.mipmap.btn_remind_up_on, CollectionsTest.icon(detail.findViewById(R.id.mIVUpCarNotice)));
        // The backend records the reminder under site id 6 for the boarding stop chosen above.
        assertEquals(6, servers.backend.reminds.get(0).siteId);
        detail.finish();

        // Reopened with no boarding stop given, the detail restores both the reminder icon and the
        // stop from the saved reminder.
        BusLineDetailActivity_ again = BusLinesTest.lineDetail("12路", "铁西广场", "东陵路", null);
        pass(1000);
        assertEquals(R.mipmap.btn_remind_up_on, CollectionsTest.icon(again.findViewById(R.id.mIVUpCarNotice)));
        assertEquals("青年大街", text(again, R.id.mTVStartStation));
        click(again.findViewById(R.id.mIVUpCarNotice));
        waitFor("the cancellation", () -> !MultiBusCalculation.multiBusCalculation.isUpRemind());
        assertTrue(servers.backend.reminds.isEmpty());
    }

    @Test
    public void theReminderListCountsStopsToTheNextBusAgainAfterDeleteAll() throws InterruptedException {
        MainActivity_ main = signInWithLines();
        BusLineDetailActivity_ detail = BusLinesTest.lineDetail("12路", "铁西广场", "东陵路", "五爱市场");
        addGetOnReminder(detail);
        detail.finish();
        // before counts the live feed threads; the two picks and replies must leave that count
        // unchanged and no XDialog open.
        long before = busClients();
        pick(main, 3);
        pick(main, 1);
        replies();
        assertEquals(before, busClients());
        assertEquals(null, XDialog.dialog);
        ListView menu = main.findViewById(R.id.mLVMenu);
        menu.performItemClick(menu.getChildAt(3), 3, 3);
        pass(300);
        View page = MainScreenTest.shown(main).getView();
        ListView list = page.findViewById(R.id.mLVRemind);
        // The page has one row beyond the reminders, so one reminder means 2 children, and its
        // state shows a number of stops once live data arrives.
        waitFor("the stops to the next bus", () -> list.getChildCount() == 2 && text(list.getChildAt(1), R.id.mTVState).matches("\\d+站"));
        assertEquals("上车站点:五爱市场", text(list.getChildAt(1), R.id.mTVStartStation));
        assertEquals("12路 开往 东陵路", text(list.getChildAt(1), R.id.mTVPositionInfo));
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("五爱市场", open.getStringExtra("start_station"));

        // Delete removes every reminder, leaving only the extra row.
        click(page.findViewById(R.id.mTVDelete));
        waitFor("the deletion", () -> "取消成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getCount());

        addGetOnReminder(BusLinesTest.lineDetail("7路", "沈阳南站", "新乐遗址", "北市场"));
        addGetOnReminder(BusLinesTest.lineDetail("223路", "沈阳站", "沈阳北站", "怀远门"));
        pullDown(list);
        waitFor("live updates again on both lines", () -> list.getChildCount() == 3
                && text(list.getChildAt(1), R.id.mTVState).matches("\\d+站") && text(list.getChildAt(2), R.id.mTVState).matches("\\d+站"));

        // Clears the backend's reminders while holding its monitor, so the change cannot
        // interleave with code synchronized on the same object; the next pull-down then finds
        // none.
        synchronized (servers.backend) {
            servers.backend.reminds.clear();
        }
        pullDown(list);
        waitFor("no reminders", () -> list.getCount() == 1);
        long feeds = busClients();
        menu.performItemClick(menu.getChildAt(5), 5, 5);
        waitFor("the feed to close with the page", () -> busClients() == feeds - 1);
    }

    /**
     * Counts live threads whose class name ends with BusClient$MyThread, that is, a class MyThread
     * nested in one named BusClient; getAllStackTraces gives a snapshot of all live threads.
     */
    static long busClients() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getClass().getName().endsWith("BusClient$MyThread")).count();
    }

    /**
     * Boards 12路 at 市府广场 and picks endRow as the stop to get off; endRow 7 gives the stop that the
     * ride screen numbers 7.
     */
    static DrivingActivity_ ride(String endStation, int endRow) {
        BusLineDetailActivity_ detail = BusLinesTest.lineDetail("12路", "铁西广场", "东陵路", "市府广场");
        click(detail.findViewById(R.id.mIVConfirmUpCar));
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        // The end-station screen is built from the intent the confirm button started for a result,
        // and its result is handed back to the detail, which then starts DrivingActivity_.
        EndStationActivity_ end = Robolectric.buildActivity(EndStationActivity_.class, pick.intent).setup().get();
        ListView stations = end.findViewById(R.id.mXLVStations);
        pass(500);
        // A tap on row 3 alone keeps the save button hidden; save is pressed only after the endRow
        // tap.
        stations.performItemClick(stations.getChildAt(3), 3, 3);
        assertEquals(View.GONE, end.findViewById(R.id.mTVSave).getVisibility());
        stations.performItemClick(stations.getChildAt(endRow), endRow, endRow);
        click(end.findViewById(R.id.mTVSave));
        shadowOf(detail).receiveResult(pick.intent, shadowOf(end).getResultCode(), shadowOf(end).getResultIntent());
        pass(100);
        DrivingActivity_ driving = next(detail, DrivingActivity_.class);
        assertEquals(endStation, text(driving, R.id.mTVEndStation));
        return driving;
    }

    @Test
    public void aRideCountsDownTheStopsAndAnnouncesArrival() throws InterruptedException {
        signInWithLines();
        DrivingActivity_ driving = ride("五爱市场", 7);
        moveTo(41.76615, 123.3890);
        waitFor("the next stop", () -> text(driving, R.id.mTVNextStation).equals("下一站：五爱市场")
                && text(driving, R.id.mTVTime).startsWith("1站"));
        ListView stations = driving.findViewById(R.id.mLVStations);
        // Station rows number stops from 1 and mark boarding and getting off: stop 5 sits at
        // position 4 and stop 7 at position 6.
        assertEquals("5. 市府广场（上车）", stations.getItemAtPosition(4));
        assertEquals("7. 五爱市场（下车）", stations.getItemAtPosition(6));
        moveTo(41.7661, 123.3928);
        waitFor("arrival", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "您已到达五爱市场".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // 1.1 s after the arrival dialog, the time reads 已到站, the dialog is still showing, and
        // speech has spoken the same message.
        pass(1100);
        assertEquals("已到站", text(driving, R.id.mTVTime));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("您已到达五爱市场", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        click(driving.findViewById(R.id.mIVMapOrList));
        pass(300);
        assertTrue(driving.getSupportFragmentManager().findFragmentById(R.id.mFLView) instanceof DrivingMapFragment_);

        // the next ride on the same calculation starts afresh, and a quick restart leaves one route loop
        SingleBusCalculation calc = SingleBusCalculation.singleBusCalculation;
        moveTo(41.76615, 123.3890);
        calc.start();
        assertEquals(-1, calc.getNextStationIndex());
        assertEquals(0, calc.getTotalDistance(), 0);
        calc.stop();
        calc.start();
        Thread.sleep(3500);
        assertEquals(1, Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getClass().getName().endsWith("SingleBusCalculation$MyThread")).count());
    }

    @Test
    public void theGetOffReminderShowsTheRideAndWarnsTheSetStopsBefore() {
        MainActivity_ main = signInWithLines();
        // With remindDownNumber set to 2, the warning message below must state 2 stops left before
        // the get-off stop.
        new UserPrefs_(main).edit().remindDownNumber().put(2).apply();
        ride("小河沿", 8).finish();
        moveTo(41.76615, 123.3890);
        ListView menu = main.findViewById(R.id.mLVMenu);
        menu.performItemClick(menu.getChildAt(4), 4, 4);
        pass(300);
        ListView list = MainScreenTest.shown(main).getView().findViewById(R.id.mLVRemind);
        waitFor("the ride", () -> list.getChildCount() == 2);
        assertEquals("下车站点:小河沿", text(list.getChildAt(1), R.id.mTVStartStation));
        // The one-element array lets the lambda store the dialog it finds, since a lambda can read
        // but not assign an effectively final local.
        AlertDialog[] warning = new AlertDialog[1];
        waitFor("the warning", () -> (warning[0] = ShadowAlertDialog.getLatestAlertDialog()) != null);
        assertEquals("12路距离小河沿还有2站", shadowOf(warning[0]).getMessage().toString());
        list.performItemClick(list.getChildAt(1), 1, 1);
        next(main, DrivingActivity_.class);
    }
}
