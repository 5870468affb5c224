/*
 * Robolectric tests that drive the trip screens through taps and list clicks: a transit search
 * from the home page through the route list, one route's steps and its walking leg; the position
 * picker fed by search, the map and its history; the map picker moved by the camera and by
 * searches; the photo alarm's checks and its upload to the stub backend; and a tap on the ride map
 * that switches GPS into test mode. Pickers started for a result are answered with the shared WUAI
 * position through receiveResult, and waitFor is used wherever a list, text or toast is filled
 * later rather than at once.
 */
package com.altetro.tyxapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.altetro.tyxapp.activity.AlwaysCameraActivity_;
import com.altetro.tyxapp.activity.BusPathActivity_;
import com.altetro.tyxapp.activity.BusStepsActivity_;
import com.altetro.tyxapp.activity.DrivingActivity_;
import com.altetro.tyxapp.activity.PositionByListActivity_;
import com.altetro.tyxapp.activity.PositionByMapActivity_;
import com.altetro.tyxapp.activity.WalkRouteActivity_;
import com.altetro.tyxapp.bean.XLatLon;
import com.altetro.tyxapp.bean.XPosition;
import com.altetro.tyxapp.core.GpsLocation_;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RoutesTest extends AppTestCase {
    /**
     * Fixed position handed back as a picker result in several tests, so its name "五爱市场" later
     * shows up in the home labels and in the picker's history.
     */
    static final XPosition WUAI = new XPosition("五爱市场", new XLatLon(41.7661, 123.3930));

    /**
     * Used where the activity needs a particular intent, such as the alarm's photoPath extra;
     * setup() takes it through create, start and resume, so its views exist on return.
     */
    static <T extends Activity> T build(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void routesBetweenTwoPlacesWithTheirSteps() {
        MainActivity_ main = signIn();
        View home = MainScreenTest.shown(main).getView();
        click(home.findViewById(R.id.mTVTransfer));
        // Before any pick the start label reads "我的位置", so only the end has to be chosen.
        assertEquals("我的位置", text(home, R.id.mTVStartPostion));
        click(home.findViewById(R.id.mTVSelectEnd));
        // The end picker is started for a result, so the test plays the picker's part and returns
        // WUAI through receiveResult, which reaches the main activity's onActivityResult.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PositionByListActivity_.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("position", WUAI));
        assertEquals("五爱市场", text(home, R.id.mTVEndPostion));
        // Once both ends are set, the route list opens without another tap; next checks that
        // BusPathActivity_ was the activity started.
        BusPathActivity_ paths = next(main, BusPathActivity_.class);
        ListView list = paths.findViewById(R.id.mXLVBusPath);
        // Row 1 is the route checked below, so at least two rows must be there before it is read.
        waitFor("the routes", () -> list.getCount() > 1);
        assertEquals("12路", text(list.getChildAt(1), R.id.mTVTitle));
        // Distance text is "步行" plus digits plus "m", for example "步行350m"; the duration must be
        // digits plus "分钟", for example "25分钟".
        assertTrue(text(list.getChildAt(1), R.id.mTVDistance).matches("步行\\d+m"));
        assertTrue(text(list.getChildAt(1), R.id.mTVDuration).matches("\\d+分钟"));

        // The default strategy starts selected; picking least-walk moves the selection to it and
        // leaves the default tab visible, so the test can switch back.
        assertTrue(paths.findViewById(R.id.mRLBusDefault).isSelected());
        click(paths.findViewById(R.id.mRLBusLeaseWalk));
        assertTrue(paths.findViewById(R.id.mRLBusLeaseWalk).isSelected());
        assertFalse(paths.findViewById(R.id.mRLBusDefault).isSelected());
        assertEquals(View.VISIBLE, paths.findViewById(R.id.mRLBusDefault).getVisibility());
        click(paths.findViewById(R.id.mRLBusDefault));
        assertTrue(paths.findViewById(R.id.mRLBusDefault).isSelected());

        // Switching strategy reloads the list, so the wait is repeated before row 1 is clicked.
        waitFor("the routes", () -> list.getCount() > 1);
        // performItemClick takes the row view, its position and its id; the same index is passed
        // for both throughout these tests.
        list.performItemClick(list.getChildAt(1), 1, 1);
        BusStepsActivity_ steps = next(paths, BusStepsActivity_.class);
        ListView stepList = steps.findViewById(R.id.mLVBusSteps);
        // The chosen route has five steps, the first titled with the start "我的位置"; row 1 is a
        // walking leg, which shows the walk-navigation link.
        assertEquals(5, stepList.getCount());
        assertEquals("我的位置", text(stepList.getChildAt(0), R.id.mTVBusTitle));
        assertEquals(View.VISIBLE, stepList.getChildAt(1).findViewById(R.id.mTVWalkNavi).getVisibility());
        stepList.performItemClick(stepList.getChildAt(1), 1, 1);
        WalkRouteActivity_ walk = next(steps, WalkRouteActivity_.class);
        // Walk text looks like "步行420米 约6分钟": metres first, then minutes.
        waitFor("the walk", () -> text(walk, R.id.mTVDistance).matches("步行\\d+米 约\\d+分钟"));
        // No assertion follows these clicks on the first and last step; they only have to run
        // without an exception.
        stepList.performItemClick(stepList.getChildAt(0), 0, 0);
        stepList.performItemClick(stepList.getChildAt(4), 4, 4);

        // The swap button exchanges the ends, so WUAI becomes the start, and a new route search
        // starts at once.
        click(home.findViewById(R.id.mIVSwitch));
        assertEquals("五爱市场", text(home, R.id.mTVStartPostion));
        assertEquals(BusPathActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void positionsComeFromSearchTheMapAndTheHistory() {
        PositionByListActivity_ picker = start(PositionByListActivity_.class);
        ListView list = picker.findViewById(R.id.mLVPosition);
        // With an empty history the picker shows three rows; the search below yields 2 + 4 + 1 =
        // 7, that is, two leading rows, four places and one trailing row.
        assertEquals(3, list.getCount());
        EditText box = picker.findViewById(R.id.mETSearch);
        box.setText("青年");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor("the places", () -> list.getCount() == 2 + 4 + 1);
        String name = text(list.getChildAt(2), R.id.mTVName);
        // Row 2 is the first search result; picking it puts that place into the result intent
        // under "position".
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals(name, ((XPosition) shadowOf(picker).getResultIntent().getSerializableExtra("position")).getName());

        PositionByListActivity_ second = start(PositionByListActivity_.class);
        ListView rows = second.findViewById(R.id.mLVPosition);
        // Row 0 opens the map picker for a result; once WUAI comes back, the list picker finishes
        // with it.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult map = shadowOf(second).getNextStartedActivityForResult();
        assertEquals(PositionByMapActivity_.class.getName(), map.intent.getComponent().getClassName());
        shadowOf(second).receiveResult(map.intent, Activity.RESULT_OK, new Intent().putExtra("position", WUAI));
        assertTrue(second.isFinishing());

        PositionByListActivity_ third = start(PositionByListActivity_.class);
        ListView history = third.findViewById(R.id.mLVPosition);
        // A fresh picker now lists 2 + 1 + 1 = 4 rows: WUAI at row 2 and the clear row at row 3.
        assertEquals(4, history.getCount());
        assertEquals("五爱市场", text(history.getChildAt(2), R.id.mTVName));
        assertTrue(history.getChildAt(3).findViewById(R.id.mTVClear).isShown());
        // Tapping the clear row empties the history, shows "清除成功！" and drops the count back to
        // three.
        history.performItemClick(history.getChildAt(3), 3, 3);
        assertEquals("清除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(3, history.getCount());
        third.finish();
        // A new picker also shows three rows, so the clearing outlasts the activity that did it.
        PositionByListActivity_ fourth = start(PositionByListActivity_.class);
        assertEquals(3, ((ListView) fourth.findViewById(R.id.mLVPosition)).getCount());
    }

    @Test
    public void aPositionIsPickedOnTheMap() {
        PositionByMapActivity_ picker = start(PositionByMapActivity_.class);
        MapView map = picker.findViewById(R.id.mAMap);
        ListView list = picker.findViewById(R.id.mLVPosition);
        LatLng park = new LatLng(41.7590, 123.3790);
        map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(park, 16));
        // After the camera moves, the first screen marker sits at the park, matched to within 1e-9
        // degrees of latitude.
        assertEquals(park.latitude, map.getMap().getMapScreenMarkers().get(0).getPosition().latitude, 1e-9);
        // Row 0 holds the address for the camera's position and must start with the park's name.
        waitFor("the address and places", () -> list.getCount() > 1);
        assertTrue(text(list.getChildAt(0), R.id.mTVPositionName).startsWith("沈阳市青年公园"));
        EditText box = picker.findViewById(R.id.mETSearch);
        box.setText("银行");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Each search replaces the rows: four for banks, then two for hospitals.
        waitFor("the banks", () -> list.getCount() == 4);
        box.setText("医院");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor("the hospitals", () -> list.getCount() == 2);
        String name = text(list.getChildAt(1), R.id.mTVPositionName);
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Picking a row finishes the map picker at once, with that place as its result.
        assertTrue(picker.isFinishing());
        assertEquals(name, ((XPosition) shadowOf(picker).getResultIntent().getSerializableExtra("position")).getName());
    }

    @Test
    public void thePhotoAlarmIsCheckedAndSent() throws IOException {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "alarm.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // 2048 zero bytes are written; the backend records the upload's size, which is why
            // "fileBytes" reads "2048".
            out.write(new byte[2048]);
        }
        Intent intent = AlwaysCameraActivity_.intent(RuntimeEnvironment.getApplication()).photoPath(photo.getPath()).get();
        AlwaysCameraActivity_ alarm = build(AlwaysCameraActivity_.class, intent);
        // Submit checks in a fixed order, and each tap stops at the first failure: sign-in, then
        // description, then name, then phone number.
        click(alarm.findViewById(R.id.mBtnCommint));
        assertEquals("未登陆账号，请先登陆账号", ShadowToast.getTextOfLatestToast());
        signIn();
        click(alarm.findViewById(R.id.mBtnCommint));
        assertEquals("请对报警情况进行描述", ShadowToast.getTextOfLatestToast());
        ((EditText) alarm.findViewById(R.id.mETContent)).setText("车上有人抢劫");
        click(alarm.findViewById(R.id.mBtnCommint));
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) alarm.findViewById(R.id.mTVRealName)).setText("张三");
        click(alarm.findViewById(R.id.mBtnCommint));
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) alarm.findViewById(R.id.mTVPhone)).setText("13800000000");
        click(alarm.findViewById(R.id.mBtnCommint));
        waitFor("the alarm", alarm::isFinishing);
        assertEquals("车上有人抢劫", servers.backend.alarms.get(0).get("content"));
        assertEquals("13800000000", servers.backend.alarms.get(0).get("mobile"));
        assertEquals("2048", servers.backend.alarms.get(0).get("fileBytes"));

        // Without the backend a filled-in alarm fails with "提交失败", and the screen stays open so it
        // can be sent again; it is built from the same intent.
        withoutBackend(() -> {
            AlwaysCameraActivity_ offline = build(AlwaysCameraActivity_.class, intent);
            ((EditText) offline.findViewById(R.id.mETContent)).setText("车上有人抢劫");
            ((EditText) offline.findViewById(R.id.mTVRealName)).setText("张三");
            ((EditText) offline.findViewById(R.id.mTVPhone)).setText("13800000000");
            click(offline.findViewById(R.id.mBtnCommint));
            waitFor("the failure", () -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(offline.isFinishing());
        });
    }

    @Test
    public void tappingTheRideMapEntersTestModeAtThatPoint() {
        MainActivity_ main = signInWithLines();
        // The get-off reminder count is set to 1 before the ride starts.
        new UserPrefs_(main).edit().remindDownNumber().put(1).apply();
        DrivingActivity_ driving = RemindersTest.ride("五爱市场", 7);
        click(driving.findViewById(R.id.mIVMapOrList));
        pass(500);
        MapView map = driving.findViewById(R.id.map);
        map.getMap().clickMap(new LatLng(41.7662, 123.3870));
        // Confirming the dialog puts GpsLocation into test mode at the tapped point, so its
        // longitude equals the tapped 123.3870.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        pass(100);
        assertTrue(GpsLocation_.getInstance_(driving).isTest());
        assertEquals(123.3870, GpsLocation_.getInstance_(driving).getLng(), 1e-9);
    }
}
