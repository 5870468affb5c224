/*
 * Drives the bus-line screens end to end against the stub servers. It covers the home tabs, nearby
 * stops, a stop's lines, filtering of live lines, the line detail with its live buses, map and
 * refresh dialog, lifecycle cases, loop-line naming and how the live feed replaces buses. Most
 * tests first sign in as a guest, some also waiting for the cached line catalogue. Shared helpers
 * open a detail screen, switch it to its map, and feed or read the multi-bus calculation directly.
 */
package com.altetro.tyxapp;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.altetro.tyxapp.activity.BusLineDetailActivity_;
import com.altetro.tyxapp.activity.BusStationInfoActivity_;
import com.altetro.tyxapp.activity.PoiTypeActivity_;
import com.altetro.tyxapp.activity.WalkRouteActivity_;
import com.altetro.tyxapp.bean.XBusLine;
import com.altetro.tyxapp.bean.XBusStation;
import com.altetro.tyxapp.core.BusGPSInfo;
import com.altetro.tyxapp.core.MultiBusCalculation;
import com.altetro.tyxapp.dialog.XDialog;
import com.altetro.tyxapp.fragment.BusLineDetailListFragment_;
import com.altetro.tyxapp.fragment.BusLineDetailMapFragment_;
import com.altetro.tyxapp.fragment.HomeFragment_;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.core.LatLonPoint;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class BusLinesTest extends AppTestCase {


    /**
     * Builds the detail screen straight from the generated intent builder, with startStation as
     * the boarding stop. The null check stops the wait from failing with an exception before the
     * grid is in place.
     */
    static BusLineDetailActivity_ lineDetail(String name, String origin, String terminal, String startStation) {
        Intent intent = BusLineDetailActivity_.intent(RuntimeEnvironment.getApplication()).busLineName(name)
                .originatingStation(origin).terminalStation(terminal).startStation(startStation).get();
        BusLineDetailActivity_ detail = Robolectric.buildActivity(BusLineDetailActivity_.class, intent).setup().get();
        waitFor("the line's stations", () -> detail.findViewById(R.id.mGVStations) != null
                && ((GridView) detail.findViewById(R.id.mGVStations)).getCount() > 0);
        return detail;
    }

    @Test
    public void homeTabsSwitchPagesAndReselectingHomeShowsCollections() {
        MainActivity_ main = signIn();
        View home = MainScreenTest.shown(main).getView();
        ViewPager pager = home.findViewById(R.id.mVPPager);
        // The home pager starts on its middle page, index 1; the near tab is page 0 and the
        // transfer tab is page 2.
        assertEquals(1, pager.getCurrentItem());
        click(home.findViewById(R.id.mTVNear));
        assertEquals(0, pager.getCurrentItem());
        click(home.findViewById(R.id.mTVTransfer));
        assertEquals(2, pager.getCurrentItem());
        ListView menu = main.findViewById(R.id.mLVMenu);
        // Picks the home item again while home is shown; afterwards home must still show three
        // pages, back on the middle one.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        pass(300);
        assertTrue(MainScreenTest.shown(main) instanceof HomeFragment_);
        assertEquals(3, ((ViewPager) MainScreenTest.shown(main).getView().findViewById(R.id.mVPPager)).getAdapter().getCount());
        assertEquals(1, ((ViewPager) MainScreenTest.shown(main).getView().findViewById(R.id.mVPPager)).getCurrentItem());
    }

    @Test
    public void nearbyStopsAreNearestFirstAndOpenTheirLines() {
        MainActivity_ main = signIn();
        View home = MainScreenTest.shown(main).getView();
        click(home.findViewById(R.id.mTVNear));
        ListView near = home.findViewById(R.id.mLVNear);
        // More than five rows are needed so that the ordering loop compares several stops.
        waitFor("nearby stops", () -> near.getCount() > 5);
        // The first stop is read at position 1 and the loop starts at 2, so position 0 is left out
        // of every check.
        XBusStation first = (XBusStation) near.getItemAtPosition(1);
        assertEquals("市府广场(公交站)", first.getName());
        // Each stop must be no nearer than the one before it and within 5000 m.
        for (int i = 2; i < near.getCount(); i++) {
            assertTrue(((XBusStation) near.getItemAtPosition(i)).getDistance() >= ((XBusStation) near.getItemAtPosition(i - 1)).getDistance());
            assertTrue(((XBusStation) near.getItemAtPosition(i)).getDistance() <= 5000);
        }
        // The row shows the distance followed by m; for example, 120 is shown as 120m.
        assertEquals(first.getDistance() + "m", text(near.getChildAt(1), R.id.mTVDistance));
        waitFor("the bottom ad", () -> ((ImageView) home.findViewById(R.id.mIVAdvertisement)).getDrawable() != null);
        near.performItemClick(near.getChildAt(1), 1, 1);
        // next checks that the row click started the stop screen and builds that screen from the
        // same intent.
        BusStationInfoActivity_ station = next(main, BusStationInfoActivity_.class);
        assertTrue(text(station, R.id.mTVBusStation).startsWith("市府广场("));
    }

    @Test
    public void aStopListsItsLinesAndOpensTheirDetailFromThatStop() {
        MainActivity_ main = signIn();
        View home = MainScreenTest.shown(main).getView();
        ListView near = home.findViewById(R.id.mLVNear);
        waitFor("nearby stops", () -> near.getCount() > 5);
        // The stop screen is built directly for the first nearby stop instead of by clicking the
        // row.
        Intent intent = BusStationInfoActivity_.intent(main).busStation((XBusStation) near.getItemAtPosition(1)).get();
        BusStationInfoActivity_ station = Robolectric.buildActivity(BusStationInfoActivity_.class, intent).setup().get();
        ListView lines = station.findViewById(R.id.mXLVBusPath);
        // Five rows for the two lines; the wait also holds until row 1's status is no longer the
        // placeholder, meaning live data has arrived.
        waitFor("the lines at the stop", () -> lines.getCount() == 5 && !text(lines.getChildAt(1), R.id.mTVStatus).equals("--"));
        assertEquals("共2条线路", text(station, R.id.mTVContent));
        assertEquals("12路", text(lines.getChildAt(1), R.id.mTVBusLine));
        assertEquals("铁西广场→东陵路", text(lines.getChildAt(1), R.id.mTVSubLine));
        lines.performItemClick(lines.getChildAt(1), 1, 1);
        // The click is only recorded; its extras show that the detail would open at this stop.
        Intent detail = org.robolectric.Shadows.shadowOf(station).getNextStartedActivity();
        assertEquals("12路", detail.getStringExtra("bus_line_name"));
        assertEquals("市府广场", detail.getStringExtra("start_station"));

        // Both buttons open the walk screen, and each walk must show a walking distance.
        for (int button : new int[]{R.id.mTVWalkRoute, R.id.mTVStationGuide}) {
            click(station.findViewById(button));
            WalkRouteActivity_ walk = next(station, WalkRouteActivity_.class);
            waitFor("the walk", () -> text(walk, R.id.mTVDistance).startsWith("步行"));
        }
        click(station.findViewById(R.id.mTVAround));
        next(station, PoiTypeActivity_.class);
        click(station.findViewById(R.id.mIVStationClose));
        assertTrue(station.isFinishing());
    }

    @Test
    public void realTimeLinesAreFilteredAsTypedAndOpenTheirDetail() {
        MainActivity_ main = signInWithLines();
        ListView menu = main.findViewById(R.id.mLVMenu);
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        pass(300);
        View page = MainScreenTest.shown(main).getView();
        ListView lines = page.findViewById(R.id.mXLVBusLine);
        // The catalogue's eight lines plus one more row; typing 22 narrows this to two matches
        // plus that row.
        assertEquals(8 + 1, lines.getCount());
        ((EditText) page.findViewById(R.id.mETSearch)).setText("22");
        // Lets the filter run on the main looper before the count is read.
        pass(100);
        assertEquals(2 + 1, lines.getCount());
        // Position 2 is the second match; its intent carries the line's two ends as extras.
        lines.performItemClick(lines.getChildAt(2), 2, 2);
        Intent detail = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("223路", detail.getStringExtra("bus_line_name"));
        assertEquals("沈阳北站", detail.getStringExtra("originating_station"));
        assertEquals("沈阳站", detail.getStringExtra("terminal_station"));
    }

    @Test
    public void lineDetailShowsLiveBusesToTheBoardingStop() {
        MainActivity_ main = signInWithLines();
        // With a boarding stop given, the header shows the line's ends, times and fare, and the
        // live panel counts buses towards that stop.
        BusLineDetailActivity_ detail = lineDetail("12路", "铁西广场", "东陵路", "青年大街");
        assertEquals("铁西广场 → 东陵路", text(detail, R.id.mTVBusLine));
        assertEquals("首末班车时间：05:30-22:30", text(detail, R.id.mTVBusLineTime));
        assertEquals("全程1元", text(detail, R.id.mTVBusLinePrice));
        assertEquals("青年大街", text(detail, R.id.mTVStartStation));
        // The first bus slot is filled once its text ends with the minutes suffix or reads as
        // arrived.
        waitFor("a live bus", () -> text(detail, R.id.mTVBus1).endsWith("分") || text(detail, R.id.mTVBus1).equals("已到站"));
        // mTVBus holds a stop count, which must be from 1 to 6.
        int stations = Integer.parseInt(text(detail, R.id.mTVBus));
        assertTrue(stations >= 1 && stations <= 6);

        GridView grid = detail.findViewById(R.id.mGVStations);
        // Clicking grid cell 2 makes that stop the boarding stop.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals("北二路", text(detail, R.id.mTVStartStation));

        assertEquals(View.VISIBLE, detail.findViewById(R.id.mIVSwitch).getVisibility());
        click(detail.findViewById(R.id.mIVSwitch));
        // Switching direction reverses the header, and the wait holds until the reversed text is
        // shown.
        waitFor("the other direction", () -> text(detail, R.id.mTVBusLine).equals("东陵路 → 铁西广场"));

        click(detail.findViewById(R.id.mRLMapOrList));
        // The toggle swaps the list fragment for the map fragment; 500 ms lets that transaction
        // run.
        pass(500);
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.mFLView) instanceof BusLineDetailMapFragment_);
        MapView map = detail.findViewById(R.id.map);
        waitFor("the stations on the map", () -> map.getMap().getMapScreenMarkers().size() >= 9);
        // Marker 0 is the first station of the now reversed direction.
        Marker firstStation = map.getMap().getMapScreenMarkers().get(0);
        assertEquals("东陵路", firstStation.getTitle());
        assertNotNull(firstStation.getIcon());
        assertNotEquals(View.GONE, detail.findViewById(R.id.mIVRefresh).getVisibility());
        click(detail.findViewById(R.id.mIVRefresh));
        // The first refresh opens the shared static dialog; once it is dismissed with back, a
        // second refresh must show it again.
        XDialog.dialog.onBackPressed();
        click(detail.findViewById(R.id.mIVRefresh));
        assertTrue(XDialog.dialog.isShowing());
    }

    /**
     * Switches a detail screen to its map and waits until at least nine station markers are on
     * screen.
     */
    static MapView lineMap(BusLineDetailActivity_ detail) {
        click(detail.findViewById(R.id.mRLMapOrList));
        pass(500);
        MapView map = detail.findViewById(R.id.map);
        waitFor("the stations on the map", () -> map.getMap().getMapScreenMarkers().size() >= 9);
        return map;
    }

    @Test
    public void theLineMapGoesToItsBusesAfterAPauseAndToastsAnEmptySlot() {
        signInWithLines();
        // Boarding at the origin leaves the first bus slot empty, so tapping it after the pause
        // must toast the empty-slot message.
        BusLineDetailActivity_ first = lineDetail("12路", "铁西广场", "东陵路", "铁西广场");
        lineMap(first);
        pass(1500);
        // The reset makes sure only a toast from the click below is read.
        ShadowToast.reset();
        click(first.findViewById(R.id.llBus1));
        assertEquals("暂无车辆信息！", ShadowToast.getTextOfLatestToast());

        Intent intent = BusLineDetailActivity_.intent(RuntimeEnvironment.getApplication()).busLineName("12路")
                .originatingStation("铁西广场").terminalStation("东陵路").startStation("青年大街").get();
        ActivityController<BusLineDetailActivity_> shown = Robolectric.buildActivity(BusLineDetailActivity_.class, intent).setup();
        BusLineDetailActivity_ detail = shown.get();
        waitFor("the line's stations", () -> ((GridView) detail.findViewById(R.id.mGVStations)).getCount() > 0);
        lineMap(detail);
        waitFor("a live bus", () -> text(detail, R.id.mTVBus1).endsWith("分") || text(detail, R.id.mTVBus1).equals("已到站"));
        // A pause and resume before the 1.5 s wait; the later tap must raise no toast, so slot 1
        // still holds a bus after that round trip.
        shown.pause().resume();
        pass(1500);
        ShadowToast.reset();
        click(detail.findViewById(R.id.llBus1));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLineDetailLeftWhileItLoadsShowsTheLineOnReturn() {
        signInWithLines();
        Intent intent = BusLineDetailActivity_.intent(RuntimeEnvironment.getApplication()).busLineName("12路")
                .originatingStation("铁西广场").terminalStation("东陵路").startStation("青年大街").get();
        ActivityController<BusLineDetailActivity_> left = Robolectric.buildActivity(BusLineDetailActivity_.class, intent);
        // Runs create through stop with state saved, as when the screen is left during loading;
        // the wait lets the load finish while the screen is stopped.
        left.create().start().resume().pause().saveInstanceState(new android.os.Bundle()).stop();
        waitFor("the line", () -> left.get().getSupportFragmentManager().findFragmentById(R.id.mFLView) != null);
        // On return, the list fragment must be in place with its stations grid filled.
        left.start().resume();
        pass(300);
        assertTrue(left.get().getSupportFragmentManager().findFragmentById(R.id.mFLView) instanceof BusLineDetailListFragment_);
        assertTrue(((GridView) left.get().findViewById(R.id.mGVStations)).getCount() > 0);
    }

    @Test
    public void aLoopLineHasItsOneStationAtBothEnds() {
        // A name with a bracketed suffix keeps only the part before the bracket, and both ends are
        // the same station.
        XBusLine loop = new XBusLine(new BusLineItem("环线(北陵公园)", "L", "北陵公园", "北陵公园", null, null, 1, new ArrayList<>()));
        assertEquals("环线", loop.getName());
        assertEquals("北陵公园", loop.getOriginatingStation());
        assertEquals("北陵公园", loop.getTerminalStation());
    }

    /**
     * Feeds one report to the calculation as the live feed would, placing the bus at its next
     * station's coordinates; station orders are 1-based, hence the minus one. no and total give
     * the report's place in its batch.
     */
    static void report(MultiBusCalculation calc, int no, int total, int busId, int nextStationOrder) {
        LatLonPoint at = calc.getBusLineItem().getBusStations().get(nextStationOrder - 1).getLatLonPoint();
        calc.OnBusLocationChange(no, total, busId, "12", (float) at.getLongitude(), (float) at.getLatitude(), 20, 90,
                nextStationOrder, 12, true, "", "", false, true, "", "", true, true);
    }

    /**
     * The ids of the buses the calculation currently holds, in its order.
     */
    static List<Integer> buses(MultiBusCalculation calc) {
        List<Integer> ids = new ArrayList<>();
        for (BusGPSInfo info : calc.getBusInfo()) ids.add(info.getId());
        return ids;
    }

    @Test
    public void eachReportOfTheFeedReplacesTheBusesComingToTheStop() {
        signInWithLines();
        lineDetail("12路", "铁西广场", "东陵路", "青年大街");
        MultiBusCalculation calc = MultiBusCalculation.multiBusCalculation;
        waitFor("a live bus", () -> !calc.getBusInfo().isEmpty());
        // Stopping the calculation's own feed leaves only the reports below to change its buses;
        // the pass lets pending work settle.
        calc.stop();
        pass(200);
        // The boarding stop's 1-based order.
        int stop = calc.getStartStationIndex() + 1;
        // First batch of two: 901 is one stop before the boarding stop and 902 one stop past it,
        // so only 901 is kept.
        report(calc, 1, 2, 901, stop - 1);
        report(calc, 2, 2, 902, stop + 1);
        assertEquals(java.util.Arrays.asList(901), buses(calc));
        // The second batch replaces the first: 903, two stops past, is dropped; 904, whose next
        // stop is the boarding stop, is kept; and 901 is gone.
        report(calc, 1, 2, 903, stop + 2);
        report(calc, 2, 2, 904, stop);
        assertEquals(java.util.Arrays.asList(904), buses(calc));
    }
}
