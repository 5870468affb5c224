/*
 * Shows the bus lines serving the station passed in the "station" extra, loaded page by page from
 * an AMap bus-station search by station name and the city from gps. A pull-down resets the page
 * index and the list, then builds and sends a new query. A pull-up reuses that query with the next
 * page number until the page count from the last result is reached. Each result appends its lines
 * to the list shared with the adapter, re-sorts it and updates the line-count text. Buttons open
 * walking directions to the station, a nearby-places screen around it, and a tapped line's
 * details.
 */
package com.altetro.tyxapp.activity;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.busline.BusStationQuery;
import com.amap.api.services.busline.BusStationResult;
import com.amap.api.services.busline.BusStationSearch;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.altetro.tyxapp.APP;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.adapter.BusLineAdapter;
import com.altetro.tyxapp.bean.XBusLine;
import com.altetro.tyxapp.bean.XBusStation;
import com.altetro.tyxapp.bean.XLatLon;
import com.altetro.tyxapp.bean.XPosition;
import com.altetro.tyxapp.compartor.BusLineCompartor;
import com.altetro.tyxapp.coustom.XListView;
import com.altetro.tyxapp.dialog.XToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import timber.log.Timber;

@EActivity(R.layout.activity_bus_station)
public class BusStationInfoActivity extends BaseActivity implements
        BusStationSearch.OnBusStationSearchListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    static final String PARAMS_STATION = "station";

    @App
    APP mAPP;

    @ViewById(R.id.mTVBusStation)
    TextView mTVBusStation;

    @ViewById(R.id.mTVContent)
    TextView mTVContent;

    @ViewById(R.id.mTVGuide)
    ImageView mTVGuide;

    @ViewById(R.id.mXLVBusPath)
    XListView mXLVBusLine;

    BusLineAdapter mBusLineAdapter;

    @Extra(PARAMS_STATION)
    XBusStation busStation;

    @StringRes(R.string.line_count)
    String line_count;

    BusStationQuery mBusStationQuery;

    BusStationSearch mBusStationSearch;

    /**
     * Page count from the last non-empty result. It stays 0 until one arrives, so a pull-up before
     * then takes the "no more" branch, since mPageIndex is already 1.
     */
    int mPageCount;

    BusLineCompartor cmp = new BusLineCompartor();



    /**
     * Each query asks for up to 100 results per page.
     */
    final int BUS_STATION_MAXSIZE = 100;


    /**
     * Next page number to request. Pages start at 0, and a pull-down leaves this at 1 after
     * sending page 0.
     */
    int mPageIndex = 0;


    /**
     * Backing list handed to the adapter. It is cleared and refilled in place, so the adapter must
     * be notified after each change.
     */
    List<XBusLine> mXBusLineItems = new ArrayList<>();


    @AfterViews
    void initView() {
        // Drops the "(公交站)" suffix and appends the distance in metres, e.g. "X(公交站)" at 120 gives
        // "X(120m)".
        mTVBusStation.setText(String.format("%s(%dm)", busStation.getName().replace("(公交站)", ""), busStation.getDistance()));
        mBusLineAdapter = new BusLineAdapter(getApplicationContext(), mXBusLineItems);
        mXLVBusLine.setAdapter(mBusLineAdapter);
        mXLVBusLine.setMode(PullToRefreshBase.Mode.BOTH);
        mXLVBusLine.setOnRefreshListener(this);
        // Runs the first load at once rather than waiting for a pull gesture.
        onPullDownToRefresh(mXLVBusLine);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPageIndex = 0;
        mXBusLineItems.clear();
        // Clearing and notifying first hides the old lines while the new search is pending.
        mBusLineAdapter.notifyDataSetChanged();
        Timber.d("站点名称:%s,城市:%s", busStation.getName(), gps.getCity());
        // A fresh query and search object are built on each pull-down. onPullUpToRefresh reuses
        // them, so it needs this method to have run first, as initView ensures.
        mBusStationQuery = new BusStationQuery(busStation.getName(), gps.getCity());
        mBusStationQuery.setPageSize(BUS_STATION_MAXSIZE);
        mBusStationQuery.setPageNumber(mPageIndex++);
        mBusStationSearch = new BusStationSearch(this, mBusStationQuery);
        mBusStationSearch.setOnBusStationSearchListener(this);
        mBusStationSearch.searchBusStationAsyn();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Uses mPageCount from the last non-empty result. mPageIndex is the next page to request,
        // e.g. with 3 pages pages 1 and 2 follow the first load, then the else branch.
        if (mPageIndex < mPageCount) {
            mBusStationQuery.setPageNumber(mPageIndex++);
            mBusStationSearch.searchBusStationAsyn();
        } else {
            XToast.show(this, "已经到底啦！");
            // No search is sent on this branch, so no callback will end the spinner; it is ended
            // here after 100 ms.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mXLVBusLine.onRefreshComplete();
                }
            }, 100);
        }
    }

    @Click(R.id.mIVStationClose)
    void close() {
        finish();
    }

    @Click(R.id.mTVStationGuide)
    void guide() {
        onWalkRoute();
    }

    /**
     * rCode 0 is handled as success. 27 shows the network error text, 32 the key error text, and
     * any other code the generic error text.
     */
    @Override
    public void onBusStationSearched(BusStationResult busStationResult, int rCode) {
        Timber.d("onBusStationSearched");
        // Called before any branch so the spinner also ends on errors and empty results.
        mXLVBusLine.onRefreshComplete();
        if (rCode == 0) {
            if (busStationResult != null && busStationResult.getBusStations() != null
                    && busStationResult.getBusStations().size() > 0) {
                // Only a non-empty result updates the page count; empty or failed results keep the
                // previous value.
                mPageCount = busStationResult.getPageCount();
                for (BusStationItem item : busStationResult.getBusStations()) {
                    List<BusLineItem> busLineItems = item.getBusLineItems();
                    for (BusLineItem line : busLineItems) {

                        Timber.d("---------------" + line.getBusLineName() + "---------------");
                        Timber.d("BusLineId:" + line.getBusLineId());
                        Timber.d("FirstBusTime:" + line.getFirstBusTime());
                        Timber.d("LastBusTime:" + line.getLastBusTime());
                        // Lines are appended, so a pull-up adds its page to the earlier pages, and
                        // the whole list is re-sorted below.
                        mXBusLineItems.add(new XBusLine(line));
                    }
                }

                // The count below compares only neighbours, so it depends on this ordering.
                Collections.sort(mXBusLineItems, cmp);
                if (mXBusLineItems.size() > 1) {
                    // count distinct lines among the sorted items
                    int lineCount = 1;
                    for (int i = 1; i < mXBusLineItems.size(); i++) {
                        // An item counts as a new line when its name does not end with the
                        // previous item's name. For example, "5路", "5路", "8路" gives 2.
                        if (!mXBusLineItems.get(i).getName().endsWith(mXBusLineItems.get(i - 1).getName())) {
                            lineCount++;
                        }
                    }
                    mTVContent.setText(String.format(line_count, lineCount));
                }else{
                    // With zero or one item, the list size is used as the count.
                    mTVContent.setText(String.format(line_count, mXBusLineItems.size()));
                }
                mBusLineAdapter.notifyDataSetChanged();
                mXLVBusLine.onRefreshComplete();
            } else {
                // An empty result leaves the current list unchanged.
                XToast.show(this, R.string.no_result);
            }

        } else if (rCode == 27) {
            XToast.show(this, R.string.error_network);
        } else if (rCode == 32) {
            XToast.show(this, R.string.error_key);
        } else {
            XToast.show(this, R.string.error_other);
        }
    }

    @ItemClick(R.id.mXLVBusPath)
    public void onItemClick(XBusLine line) {

        // Passes the station name without its "(公交站)" suffix as the boarding station for the line
        // detail screen.
        BusLineDetailActivity_.intent(this)
                .busLineName(line.getName())
                .originatingStation(line.getOriginatingStation())
                .terminalStation(line.getTerminalStation())
                .startStation(busStation.getName().replace("(公交站)", ""))
                .start();
    }


    @Click(R.id.mTVWalkRoute)
    void onWalkRoute(){
        // Walking route from the current gps position to this station.
        WalkRouteActivity_.intent(this).mStart(gps.getNaviLatLng()).mEnd(busStation.getPosition().toNaviLatLng()).start();
    }

    @Click(R.id.mTVAround)
    void onGuide(){
        // Wraps the station name and coordinates into an XPosition for the nearby-places screen.
        PoiTypeActivity_.intent(this).Position(new XPosition(busStation.getName(),new XLatLon(busStation.getPosition().getLatitude(),busStation.getPosition().getLongitude()))).start();
    }


}
