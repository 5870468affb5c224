package com.altetro.tyxapp.activity;

import android.widget.TextView;

import com.altetro.tyxapp.R;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.model.NaviLatLng;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The walking route between two points: both on the map, with the distance and the time on foot.
 * Without both points it shows none.
 */
@EActivity(R.layout.activity_walk_route)
public class WalkRouteActivity extends BaseActivity {
    /** Metres walked a minute. */
    static final int WALK_PER_MINUTE = 70;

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
        mMapView.onCreate(null);
        if (mStart == null || mEnd == null) {
            mTVDistance.setText("--");
            return;
        }
        LatLng start = new LatLng(mStart.getLatitude(), mStart.getLongitude());
        LatLng end = new LatLng(mEnd.getLatitude(), mEnd.getLongitude());
        mMapView.getMap().addMarker(new MarkerOptions().position(start).title("起点"));
        mMapView.getMap().addMarker(new MarkerOptions().position(end).title("终点"));
        mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(start, 15));
        int distance = Math.round(AMapUtils.calculateLineDistance(start, end));
        mTVDistance.setText(String.format("步行%d米 约%d分钟", distance, (distance + WALK_PER_MINUTE - 1) / WALK_PER_MINUTE));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Click(R.id.mIVClose)
    void close() {
        finish();
    }
}
