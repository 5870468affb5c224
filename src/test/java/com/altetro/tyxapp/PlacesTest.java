/*
 * Tests nearby-place features: the around page at menu row 2 with its banner, category labels and
 * paged place list; the results screen with list and map views; the kind picker; place details;
 * and search with its history. Category labels are found by walking the view tree for views tagged
 * with a SurroundingTypeVO. Paging is driven by synthetic drags: pullUp here and pullDown from
 * RemindersTest. Activities started by taps are only recorded intents, read back with
 * getNextStartedActivity.
 */
package com.altetro.tyxapp;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.altetro.tyxapp.activity.BusLineDetailActivity_;
import com.altetro.tyxapp.activity.BusPathActivity_;
import com.altetro.tyxapp.activity.PoiDetailsActivity_;
import com.altetro.tyxapp.activity.PoiQueryActivity_;
import com.altetro.tyxapp.activity.PoiTypeActivity_;
import com.altetro.tyxapp.activity.PoiViewActivity_;
import com.altetro.tyxapp.activity.PositionByMapActivity_;
import com.altetro.tyxapp.activity.WalkRouteActivity_;
import com.altetro.tyxapp.bean.XLatLon;
import com.altetro.tyxapp.bean.XPosition;
import com.altetro.tyxapp.fragment.PoiMapFragment_;
import com.altetro.tyxapp.vo.QueryVo;
import com.altetro.tyxapp.vo.SurroundingTypeVO;
import com.amap.api.maps.MapView;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.CityData;
import com.amap.api.services.core.PoiItem;
import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlacesTest extends AppTestCase {

    /**
     * Taps menu row 2, gives the fragment 300 ms, and returns the view of whichever fragment is
     * then shown.
     */
    static View around(MainActivity_ main) {
        ListView menu = main.findViewById(R.id.mLVMenu);
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        pass(300);
        return MainScreenTest.shown(main).getView();
    }

    /** The category labels shown, by their views. */
    static List<View> labels(View group) {
        // Searches depth-first in pre-order: a view tagged with a SurroundingTypeVO is added
        // before its children are searched, so results follow layout order, and untagged groups
        // still have their children searched.
        List<View> found = new ArrayList<>();
        if (group.getTag() instanceof SurroundingTypeVO) found.add(group);
        if (group instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) group).getChildCount(); i++) found.addAll(labels(((ViewGroup) group).getChildAt(i)));
        }
        return found;
    }

    /**
     * A view not tagged with a SurroundingTypeVO fails the cast; views returned by labels always
     * pass.
     */
    static int id(View label) {
        return ((SurroundingTypeVO) label.getTag()).getId();
    }

    static void pullUp(ListView list) {
        // Selecting the last row scrolls to the end first; the drag then runs from 10 px above the
        // bottom to y = -10 within 100 ms, so a 500 px list gets a 500 px upward swipe.
        list.setSelection(list.getCount() - 1);
        pass(100);
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, list.getHeight() - 10, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 100, -10, 0));
    }

    @Test
    public void aroundShowsTheBannerTheLabelsAndPagesOfNearbyPlaces() throws InterruptedException {
        MainActivity_ main = signIn();
        pick(main, 2);
        pick(main, 0);
        replies();
        View page = around(main);
        // Child 0 of convenientBanner is its ViewPager and child 1 holds one indicator per page,
        // so 3 pages give 3 indicators.
        ViewPager banner = (ViewPager) ((ViewGroup) page.findViewById(R.id.convenientBanner)).getChildAt(0);
        waitFor("the banner", () -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
        assertEquals(3, ((ViewGroup) ((ViewGroup) page.findViewById(R.id.convenientBanner)).getChildAt(1)).getChildCount());
        ListView list = page.findViewById(R.id.mLVRound);
        // The list counts 2 rows besides the places, so a first page of 10 places gives 12 rows.
        waitFor("nearby places", () -> list.getCount() == 2 + 10);
        View group = list.getChildAt(1);
        // Collapsed, the group shows 8 labels and the last has id 0; tapping that one expands it
        // to 10 labels, and tapping the tenth collapses it back to 8.
        assertEquals(8, labels(group).size());
        assertEquals(0, id(labels(group).get(7)));
        click(labels(group).get(7));
        assertEquals(10, labels(group).size());
        click(labels(group).get(9));
        assertEquals(8, labels(group).size());
        assertTrue(text(list.getChildAt(2), R.id.mTVDistance).matches("\\d+m"));
        assertTrue(text(list.getChildAt(2), R.id.mTVTag).matches("银行|购物|美食"));
        pullUp(list);
        waitFor("the next page", () -> list.getCount() == 2 + 13);

        // Removes the ninth kind, index 8, from the static CityData.JSON array; the finally block
        // appends it back even when the wait fails, so later tests see it again.
        JsonElement ninth = CityData.JSON.getAsJsonArray("kinds").remove(8);
        try {
            list.setSelection(0);
            pass(100);
            RemindersTest.pullDown(list);
            // With one kind fewer, the refreshed group shows 8 labels and its eighth is a real
            // kind with a positive id, where the full set ended on the id-0 label.
            waitFor("all eight labels", () -> labels(list.getChildAt(1)).size() == 8 && id(labels(list.getChildAt(1)).get(7)) > 0);
        } finally {
            CityData.JSON.getAsJsonArray("kinds").add(ninth);
        }
    }

    @Test
    public void aroundWithoutTheServerStillPullsAndIgnoresHeaderTaps() {
        MainActivity_ main = signIn();
        // Without a backend the page still takes an up and a down drag, the refresh must end on
        // its own, and a tap on the label row at position 1 starts no activity.
        withoutBackend(() -> {
            PullToRefreshListView list = around(main).findViewById(R.id.mLVRound);
            pass(500);
            pullUp(list);
            pass(100);
            RemindersTest.pullDown(list);
            waitFor("the refresh to end", () -> !list.isRefreshing());
            list.performItemClick(list.getChildAt(1), 1, 1);
            assertEquals(null, shadowOf(main).getNextStartedActivity());
        });
    }

    @Test
    public void aroundOpensResultsThePickerAndDetails() {
        MainActivity_ main = signIn();
        View page = around(main);
        ListView list = page.findViewById(R.id.mLVRound);
        waitFor("nearby places", () -> list.getCount() > 2);
        // Tapping the first label and submitting the search box each start an activity carrying
        // the keyword in the "keyword" extra.
        click(labels(list.getChildAt(1)).get(0));
        assertEquals("美食", shadowOf(main).getNextStartedActivity().getStringExtra("keyword"));
        EditText search = page.findViewById(R.id.mETSearch);
        search.setText("银行");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("银行", shadowOf(main).getNextStartedActivity().getStringExtra("keyword"));
        // The row's title is read before the tap and must match the name the details screen shows.
        String title = text(list.getChildAt(2), R.id.mTVTitle);
        list.performItemClick(list.getChildAt(2), 2, 2);
        PoiDetailsActivity_ details = next(main, PoiDetailsActivity_.class);
        assertEquals(title, text(details, R.id.mTvName));

        click(page.findViewById(R.id.mIVMap));
        // The map button starts PositionByMapActivity_ for a result; returning RESULT_OK with a
        // position extra makes the page open the kind picker, whose hint names that position.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PositionByMapActivity_.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("position", new XPosition("青年公园", new XLatLon(41.759, 123.379))));
        pass(100);
        PoiTypeActivity_ picker = next(main, PoiTypeActivity_.class);
        assertEquals("在“青年公园”周边搜索", ((EditText) picker.findViewById(R.id.mETSearch)).getHint().toString());
    }

    @Test
    public void placeResultsListAndMapAroundThePosition() {
        Intent intent = PoiViewActivity_.intent(RuntimeEnvironment.getApplication()).keyword("公交站").get();
        PoiViewActivity_ results = Robolectric.buildActivity(PoiViewActivity_.class, intent).setup().get();
        ListView list = results.findViewById(R.id.mPRLList);
        // Row 0 is not a place, so 30 stops give 31 rows and getItemAtPosition(1) is the first
        // PoiItem.
        waitFor("the stops", () -> list.getCount() == 1 + 30);
        assertEquals("市府广场(公交站)", ((PoiItem) list.getItemAtPosition(1)).getTitle());
        pullUp(list);
        waitFor("more stops", () -> list.getCount() > 1 + 30);
        click(list.getChildAt(1).findViewById(R.id.mLayoutGuide));
        next(results, WalkRouteActivity_.class);
        click(list.getChildAt(1).findViewById(R.id.mLayoutRoad));
        next(results, BusPathActivity_.class);
        click(list.getChildAt(1).findViewById(R.id.mLayoutAround));
        next(results, PoiTypeActivity_.class);

        EditText search = results.findViewById(R.id.mETSearch);
        search.setText("银行");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Submitting a new keyword replaces the list instead of appending to it: 4 banks, 5 rows.
        waitFor("the banks", () -> list.getCount() == 1 + 4);

        click(results.findViewById(R.id.mIVMap));
        pass(500);
        assertTrue(results.getCurrentFragment() instanceof PoiMapFragment_);
        MapView map = results.findViewById(R.id.mMapView);
        waitFor("the banks on the map", () -> map.getMap().getMapScreenMarkers().size() == 4);
        // The map title numbers results from 1: marker index 2 is the third item, shown as "3."
        // plus its title, and the detail button passes that title as the "name" extra.
        assertEquals("1." + ((PoiItem) results.getItems().get(0)).getTitle(), text(results, R.id.mTVTitle));
        map.getMap().clickMarker(map.getMap().getMapScreenMarkers().get(2));
        assertEquals("3." + ((PoiItem) results.getItems().get(2)).getTitle(), text(results, R.id.mTVTitle));
        click(results.findViewById(R.id.mTVDetail));
        assertEquals(results.getItems().get(2).getTitle(), shadowOf(results).getNextStartedActivity().getStringExtra("name"));

        // A keyword with no results still lets the screen switch to the map fragment.
        Intent none = PoiViewActivity_.intent(RuntimeEnvironment.getApplication()).keyword("无此地点").get();
        PoiViewActivity_ empty = Robolectric.buildActivity(PoiViewActivity_.class, none).setup().get();
        pass(300);
        click(empty.findViewById(R.id.mIVMap));
        pass(500);
        assertTrue(empty.getCurrentFragment() instanceof PoiMapFragment_);
    }

    @Test
    public void thePickerOffersTheKindsAroundItsPlace() {
        signIn();
        Intent intent = PoiTypeActivity_.intent(RuntimeEnvironment.getApplication())
                .Position(new XPosition("青年公园", new XLatLon(41.759, 123.379))).get();
        PoiTypeActivity_ picker = Robolectric.buildActivity(PoiTypeActivity_.class, intent).setup().get();
        GridView kinds = picker.findViewById(R.id.mGVTag);
        // The grid shows 9 kinds. Tapping kind 1 starts a search carrying both that keyword and
        // the picker's position, and a position picked on the map replaces the one named in the
        // hint.
        waitFor("the kinds", () -> kinds.getCount() == 9);
        kinds.performItemClick(kinds.getChildAt(1), 1, 1);
        Intent open = shadowOf(picker).getNextStartedActivity();
        assertEquals("银行", open.getStringExtra("keyword"));
        assertEquals("青年公园", ((XPosition) open.getSerializableExtra("position")).getName());
        click(picker.findViewById(R.id.mIVMap));
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("position", new XPosition("中街", new XLatLon(41.782, 123.362))));
        assertEquals("在“中街”周边搜索", ((EditText) picker.findViewById(R.id.mETSearch)).getHint().toString());
    }

    @Test
    public void placeDetailsShowThePlaceAndGoOnFoot() {
        Intent intent = PoiDetailsActivity_.intent(RuntimeEnvironment.getApplication()).poiName("老边饺子馆")
                .poiTel("024-22000001").poiAddress("和平区中山路1号").poiDistance(120f).poiLatLng(new NaviLatLng(41.767, 123.378)).get();
        PoiDetailsActivity_ details = Robolectric.buildActivity(PoiDetailsActivity_.class, intent).setup().get();
        // Phone and address appear behind fixed label prefixes, followed by the values passed in
        // the intent.
        assertEquals("电话:024-22000001", text(details, R.id.mTvMobile));
        assertEquals("地址:和平区中山路1号", text(details, R.id.mTvAddress));
        click(details.findViewById(R.id.btnGoToPage));
        next(details, WalkRouteActivity_.class);
    }

    @Test
    public void searchFindsLinesAndPlacesAndKeepsAHistory() {
        PoiQueryActivity_ query = start(PoiQueryActivity_.class);
        ListView list = query.findViewById(R.id.mLVKeyword);
        EditText box = query.findViewById(R.id.mEvQuery);
        box.setText("12");
        // The list has one row beyond the matches: "12" finds 2 lines, giving 3 rows, and row 0 is
        // the QueryVo for 12路, which opens a line detail.
        waitFor("the lines", () -> list.getCount() == 2 + 1);
        assertEquals("12路", ((QueryVo) list.getItemAtPosition(0)).getName());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent line = shadowOf(query).getNextStartedActivity();
        assertEquals(BusLineDetailActivity_.class.getName(), line.getComponent().getClassName());
        box.setText("银行");
        waitFor("the banks", () -> list.getCount() == 4 + 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent place = shadowOf(query).getNextStartedActivity();
        assertEquals("公交站", place.getStringExtra("keyword"));

        // An empty box shows the history instead: the two results tapped above plus one row, 3 in
        // all, with the clear button visible.
        box.setText("");
        pass(100);
        assertEquals(2 + 1, list.getCount());
        assertEquals(View.VISIBLE, query.findViewById(R.id.mBtnClears).getVisibility());
        // Row 0's right action removes one entry, leaving 2 rows; mBtnClears empties the history
        // down to the one extra row.
        click(list.getChildAt(0).findViewById(R.id.right));
        assertEquals(1 + 1, list.getCount());
        click(query.findViewById(R.id.mBtnClears));
        assertEquals(1, list.getCount());
        // Typing alone adds no history: two quick edits end with the same 3 rows as a single
        // search for "12", yet clearing the box leaves 1 row. Only tapping the 7路 result brings
        // the history back to 1 + 1.
        box.setText("1");
        box.setText("12");
        pass(300);
        assertEquals(2 + 1, list.getCount());
        box.setText("");
        pass(100);
        assertEquals(1, list.getCount());
        box.setText("7");
        waitFor("the line", () -> list.getCount() == 2 + 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        box.setText("");
        pass(100);
        assertEquals(1 + 1, list.getCount());
    }
}
