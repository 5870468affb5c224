/*
 * Shows one bus line on an AMap map above a header with line name, time, price, start station and
 * three bus slots. initView prepares the map, the bus icons, the slot text views and an empty
 * marker list, then calls refresh. Once the map reports it has loaded, and again on each onStart
 * after that, showBusLine clears the map, draws the line with numbered station markers and adds
 * one hidden marker per slot. onRefreshUI fills the header and moves, shows or hides those markers
 * using the live bus data. The marker list is shared by showBusLine, onRefreshUI, onStop and
 * switchToBus. The MapView gets its lifecycle calls forwarded from the fragment.
 */
package com.altetro.tyxapp.fragment;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.BusLineOverlay;
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.PoiItem;
import com.altetro.tyxapp.APP;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.core.BusGPSInfo;
import com.altetro.tyxapp.dialog.XToast;
import com.altetro.tyxapp.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

import timber.log.Timber;

@EFragment(R.layout.fragment_bus_line_detail_map)
public class BusLineDetailMapFragment extends BusLineDetailFragment implements AMap.OnMapLoadedListener {

    @ViewById(R.id.map)
    MapView mapView;

    AMap aMap;

    @ViewById
    TextView mTVBusLine;

    @ViewById
    TextView mTVBusLineTime;

    @ViewById
    TextView mTVBusLinePrice;

    @ViewById
    TextView mTVStartStation;

    @ViewById(R.id.mTVBus1)
    TextView mTVBus1;
    @ViewById(R.id.mTVBus2)
    TextView mTVBus2;
    @ViewById(R.id.mTVBus3)
    TextView mTVBus3;

    @App
    APP app;

    /**
     * Restored by the subclass from the key "savedInstanceState" and handed to mapView.onCreate;
     * it is null on a first creation.
     */
    @InstanceState
    Bundle savedInstanceState;

    List<PoiItem> poiItems = new ArrayList<PoiItem>();
    PoiOverlay overlay;

    /**
     * Set to true once showBusLine has drawn the line and added the slot markers.
     */
    boolean mMapLoaded = false;

    @AfterViews
    void initView() {
        // mapView.onCreate has to run before getMap, because the map object is taken from the view
        // right below.
        mapView.onCreate(savedInstanceState);
        // A recreated view brings a new map, which gets the listener and settings again.
        if (aMap != mapView.getMap()) {
            aMap = mapView.getMap();
            aMap.setOnMapLoadedListener(this);
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
            aMap.getUiSettings().setZoomPosition(0);
        }

        // Scales the bus icon to a 20 by 20 dp thumbnail, so marker size stays the same across
        // screen densities.
        mBusStatus1 = BitmapDescriptorFactory.fromBitmap(ThumbnailUtils.extractThumbnail(
                BitmapFactory.decodeResource(getResources(),
                        R.mipmap.icon_bus1),
                SystemUtil.dpToPx(getActivity(), 20),
                SystemUtil.dpToPx(getActivity(), 20)));

        mBusStatus2 = BitmapDescriptorFactory.fromBitmap(ThumbnailUtils.extractThumbnail(
                BitmapFactory.decodeResource(getResources(),
                        R.mipmap.icon_bus1),
                SystemUtil.dpToPx(getActivity(), 20),
                SystemUtil.dpToPx(getActivity(), 20)));

        // Slot order 0 to 2 here matches the marker indices in mBusMarkers and the busIdx values
        // passed by the three click handlers.
        mTVBusViews = new TextView[]{mTVBus1, mTVBus2, mTVBus3};
        // A fresh list for each new view; it stays empty until showBusLine runs after the map has
        // loaded.
        mBusMarkers = new ArrayList<Marker>();
        overlay = new PoiOverlay(aMap, poiItems);

        refresh();

    }


    @Override
    public void onRefreshUI() {
        // Any exception from the getters or views is caught and printed, so a refresh never
        // crashes the UI thread; the slots after the failing one are left unchanged.
        try {
            mTVBusLine.setText(getBusLineName());

            mTVBusLineTime.setText(getBusLineTime());

            mTVBusLinePrice.setText(getBusPrice());

            mTVStartStation.setText(getStartStationName());

            for (int i = 0; i < mTVBusViews.length; i++) {
                mTVBusViews[i].setText(getStationsAndDuration(i));
                if (getMultiBusCalculation().getBusInfo().size() > i) {
                    final BusGPSInfo busGPSInfo = getMultiBusCalculation().getBusInfo().get(i);
                    // Counts the stations the bus still has to pass to reach the start station.
                    // For example, a start index of 5 and a next-station index of 3 give 5 - 3 + 1
                    // = 3, so mBusStatus1 is used. A next-station index of 7 gives -1, so
                    // mBusStatus2 is used.
                    int stations = getMultiBusCalculation().getStartStationIndex() - busGPSInfo.getNextStationIndex() + 1;
                    // Markers exist only after showBusLine, so before the map loads or after
                    // onStop only the slot text is updated.
                    if (mBusMarkers.size() > i) {
                        Marker marker = mBusMarkers.get(i);
                        marker.setPosition(busGPSInfo.getLatLng());
                        marker.setIcon(stations >= 1 ? mBusStatus1 : mBusStatus2);
                        marker.setTitle(String.format("第%d辆:", i + 1));
                        // The snippet shows the 1-based station number and its name; an index past
                        // the end of the station list shows "--" instead.
                        if (busGPSInfo.getNextStationIndex() < getBusStations().size()) {
                            marker.setSnippet(String.format("下一站(%d):%s", (busGPSInfo.getNextStationIndex() + 1), getBusStations().get(busGPSInfo.getNextStationIndex()).getBusStationName()));
                        } else {
                            marker.setSnippet("--");
                        }
                        if (!marker.isVisible()) {
                            marker.setVisible(true);
                        }
                    }
                } else if (mBusMarkers.size() > i) {
                    mBusMarkers.get(i).setVisible(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        Timber.d("onResume");
        super.onResume();
        mapView.onResume();
    }


    @Override
    public void onPause() {
        Timber.d("onPause");
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onStart, which calls showBusLine again. showBusLine inserts with add(j,
        // marker), which shifts existing entries instead of replacing them. Without this clear, a
        // second run would give six entries, with the three stale ones pushed to indices 3 to 5.
        mBusMarkers.clear();
    }

    /**
     * The generated subclass drops mapView after this, so the map is destroyed with its view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mapView.onDestroy();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        Timber.d("onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // Passes the map's own state into the fragment's outState.
        mapView.onSaveInstanceState(outState);
    }

    MyBusLineOverlay mBusLineOverlay;
    BitmapDescriptor mBusStatus1;
    BitmapDescriptor mBusStatus2;
    TextView[] mTVBusViews;
    List<Marker> mBusMarkers;

    @Override
    public void onStart() {
        Timber.d("onStart");
        super.onStart();
        // The overlay exists only after showBusLine has run once, so the line is redrawn on a
        // return from the stopped state but not before the map first loads.
        if (mBusLineOverlay != null) {
            showBusLine();
        }
    }

    void showBusLine() {
        Timber.d("showBusLine");
        // Without a bus line nothing is drawn, and mBusMarkers stays as it was.
        if (getBusLine() != null) {
            Timber.d("showBusLine...");

            // Clears every overlay and marker from the map, including the previous slot markers.
            // The fresh overlay starts numbering stations at 2 again.
            aMap.clear();
            mBusLineOverlay = new MyBusLineOverlay(getActivity(), aMap, getBusLine());
            mBusLineOverlay.removeFromMap();
            mBusLineOverlay.addToMap();
            mBusLineOverlay.zoomToSpan();
            // One hidden marker per slot, added after the line so it sits above it. onRefreshUI
            // shows and positions the marker later.
            for (int j = 0; j < mTVBusViews.length; j++) {
                Marker marker = aMap.addMarker(new MarkerOptions());
                marker.setVisible(false);
                mBusMarkers.add(j, marker);
            }

            mMapLoaded = true;
        }
    }

    /**
     * Draws the bus line with black polylines and numbered circles in place of the default icons.
     * The start stop is labelled 1, and each further stop or end icon requested by the base
     * overlay takes the next number from i.
     */
    public class MyBusLineOverlay extends BusLineOverlay {
        public MyBusLineOverlay(Context context, AMap amap, BusLineItem busLineItem) {
            super(context, amap, busLineItem);
            mContext = context;
        }


        // Number of the next station label; the start station is labelled 1
        int i = 2;
        Context mContext;


        @Override
        protected BitmapDescriptor getStartBitmapDescriptor() {
            return getStationBitmapDescriptor(1);
        }

        @Override
        protected BitmapDescriptor getEndBitmapDescriptor() {
            return getStationBitmapDescriptor(i++);
        }

        @Override
        protected BitmapDescriptor getBusBitmapDescriptor() {
            return getStationBitmapDescriptor(i++);
        }


        @Override
        protected int getBusColor() {
            return Color.BLACK;
        }


        @Override
        protected float getBuslineWidth() {
            // Converts 5 dp into pixels for the current screen.
            return SystemUtil.dip2px(getActivity(), 5);
        }


        /**
         * stationNo is 1-based while getStartStationIndex is 0-based, so the comparison subtracts
         * 1. With a start index of 3, the circle labelled 4 gets bus_station2 and every other
         * circle gets bus_station. The label is a 20 by 20 dp centred TextView rendered to a
         * bitmap through fromView.
         */
        BitmapDescriptor getStationBitmapDescriptor(int stationNo) {
            TextView texeView = new TextView(mContext);
            texeView.setText(String.valueOf(stationNo));
            texeView.setTextColor(Color.BLACK);
            texeView.setLayoutParams(new ViewGroup.LayoutParams(SystemUtil.dpToPx(mapView.getContext(), 20), SystemUtil.dpToPx(mapView.getContext(), 20)));
            if ((stationNo - 1) == getStartStationIndex()) {
                texeView.setBackgroundResource(R.drawable.bus_station2);
            } else {
                texeView.setBackgroundResource(R.drawable.bus_station);
            }
            texeView.setGravity(Gravity.CENTER);
            return BitmapDescriptorFactory.fromView(texeView);
        }
    }

    @Override
    public void onMapLoaded() {
        Timber.d("onMapLoaded");
        showBusLine();
    }

    @Click(R.id.llBus1)
    void onBus1() {
        switchToBus(0);
    }

    @Click(R.id.llBus2)
    void onBus2() {
        switchToBus(1);
    }

    @Click(R.id.llBus3)
    void onBus3() {
        switchToBus(2);
    }

    /**
     * busIdx is the slot, 0 to 2. Other info windows are hidden and the camera centres on the bus
     * at zoom 15. With no bus shown in the slot, only a toast is shown.
     */
    void switchToBus(int busIdx) {
        // The size check covers the time before showBusLine has run and after onStop has cleared
        // the list.
        if (mBusMarkers.size() > busIdx && mBusMarkers.get(busIdx).isVisible()) {
            Marker marker = mBusMarkers.get(busIdx);
            for (int i = 0; i < mBusMarkers.size(); i++) {
                if (i != busIdx) {
                    mBusMarkers.get(i).hideInfoWindow();
                }
            }
            marker.showInfoWindow();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 15));
        } else {
            XToast.show(getActivity(), "暂无车辆信息！");
        }
    }
}
