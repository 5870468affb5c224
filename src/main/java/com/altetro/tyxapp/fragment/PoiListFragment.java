/*
 * Shows the POI list held by the host PoiViewActivity in a pull-to-refresh list, and turns each
 * row's buttons into nearby-search, bus-route or walking-navigation screens. Pull-down and pull-up
 * only ask the activity to reload or load more. refreshData reads the activity's list again and
 * builds the adapter once, from the first non-null list, so later calls only notify that adapter.
 */
package com.altetro.tyxapp.fragment;

import android.widget.ListView;

import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.PoiItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.activity.BusPathActivity_;
import com.altetro.tyxapp.activity.PoiTypeActivity_;
import com.altetro.tyxapp.activity.PoiViewActivity;
import com.altetro.tyxapp.activity.WalkRouteActivity_;
import com.altetro.tyxapp.adapter.QueryBusStationAdapter;
import com.altetro.tyxapp.bean.XLatLon;
import com.altetro.tyxapp.bean.XPosition;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import timber.log.Timber;

@EFragment(R.layout.fragment_poi_list)
public class PoiListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, QueryBusStationAdapter.OnQueryBusStationItemLintener {
    @ViewById
    public PullToRefreshListView mPRLList;
    QueryBusStationAdapter mAdapter;

    /**
     * Returns null under any other host activity, and refreshData then leaves the list untouched.
     */
    List<PoiItem> getItems()
    {
        if(getActivity() instanceof PoiViewActivity) {
            return ((PoiViewActivity) getActivity()).getItems();
        }
        return null;
    }

    @AfterViews
    void onAfterViews() {
        Timber.d("initView");
        mPRLList.setOnRefreshListener(this);
        refreshData();
    }

    public void refreshData() {
        // Runs before the null check, so a pull the user started is always closed, even when there
        // are no items.
        mPRLList.onRefreshComplete();
        List<PoiItem> items = getItems();
        if(items != null) {
            if (mAdapter == null) {
                mAdapter = new QueryBusStationAdapter(getActivity(), items);
                mAdapter.setOnQueryBusStationItemLintener(this);
                mPRLList.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if(getActivity() instanceof PoiViewActivity) {
            ((PoiViewActivity) getActivity()).onLoadData();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if(getActivity() instanceof PoiViewActivity) {
            ((PoiViewActivity) getActivity()).onLoadMore();
        }
    }

    @Override
    public void onClickAround(int position) {
        // The row position is resolved through the adapter, so it refers to the list the adapter
        // was built with.
        PoiItem poiItem=mAdapter.getItem(position);
        PoiTypeActivity_.intent(this).Position(new XPosition(poiItem.getTitle(),XLatLon.fromLatLonPoint(poiItem.getLatLonPoint()))).start();
    }

    @Override
    public void onClickRoad(int position) {
        PoiItem item=mAdapter.getItem(position);
        // gps is inherited from BaseFragment; the route runs from the device's current position to
        // the tapped POI.
        BusPathActivity_.intent(this)
                .mStart(gps.getXPosition())
                .mEnd(new XPosition(item.getTitle(),new XLatLon(item.getLatLonPoint().getLatitude(),item.getLatLonPoint().getLongitude()))).start();
    }

    @Override
    public void onClickGuide(int position) {
        PoiItem item=mAdapter.getItem(position);
        // Walking navigation takes raw NaviLatLng points instead of titled XPosition values.
        WalkRouteActivity_.intent(this)
                .mStart(gps.getNaviLatLng())
                .mEnd(new NaviLatLng(item.getLatLonPoint().getLatitude(),item.getLatLonPoint().getLongitude())).start();
    }
}
