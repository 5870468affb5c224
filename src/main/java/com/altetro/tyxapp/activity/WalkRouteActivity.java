/*
 * Shows the walking route between the start and end points passed in as extras. It marks both
 * points on the AMap view, centres on the start, and asks the route search for a walk route. When
 * the answer arrives, the first path fills the distance text. The map view is driven through the
 * activity's lifecycle callbacks, and only the walk callback does anything.
 */
package com.altetro.tyxapp.activity;

import android.widget.TextView;

import com.altetro.tyxapp.R;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The walking route between two points: both on the map, with the distance and the time on foot
 * from the route search. Without both points it shows none.
 */
@EActivity(R.layout.activity_walk_route)
public class WalkRouteActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {

    @Extra
    NaviLatLng mStart;

    @Extra
    NaviLatLng mEnd;

    @ViewById(R.id.mMapView)
    MapView mMapView;

    @ViewById(R.id.mTVDistance)
    TextView mTVDistance;

    @AfterViews
    void initView() {
        // The MapView gets onCreate before its map is touched; no saved state is passed, so the
        // map starts fresh.
        mMapView.onCreate(null);
        // The placeholder stays when a point is missing or the search gives no usable path.
        mTVDistance.setText("--");
        if (mStart == null || mEnd == null) {
            return;
        }
        LatLng start = new LatLng(mStart.getLatitude(), mStart.getLongitude());
        mMapView.getMap().addMarker(new MarkerOptions().position(start).title("起点"));
        mMapView.getMap().addMarker(new MarkerOptions().position(new LatLng(mEnd.getLatitude(), mEnd.getLongitude())).title("终点"));
        mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(start, 15));
        RouteSearch search = new RouteSearch(this);
        search.setRouteSearchListener(this);
        search.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(new RouteSearch.FromAndTo(
                new LatLonPoint(mStart.getLatitude(), mStart.getLongitude()),
                new LatLonPoint(mEnd.getLatitude(), mEnd.getLongitude())), RouteSearch.WalkDefault));
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        // rCode 0 is success, as in SystemUtil.getGaodeErrorCodeMsg; an empty path list leaves the
        // placeholder.
        if (rCode == 0 && result != null && !result.getPaths().isEmpty()) {
            WalkPath path = result.getPaths().get(0);
            // Seconds round up to whole minutes: 61 s gives (61 + 59) / 60 = 2, and 120 s also
            // gives 2. Metres round to the nearest whole number.
            mTVDistance.setText(String.format("步行%d米 约%d分钟", Math.round(path.getDistance()), (path.getDuration() + 59) / 60));
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map pauses before the activity does, the reverse of the order in onResume.
        mMapView.onPause();
        super.onPause();
    }

    @Click(R.id.mIVClose)
    void close() {
        finish();
    }
}
