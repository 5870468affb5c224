/*
 * Draws the host PoiViewActivity's POIs as numbered markers on an AMap map and keeps one selected,
 * whose title and snippet fill a panel whose buttons open nearby search, bus route, walking
 * navigation or detail screens. initView passes savedInstanceState to the MapView and registers
 * listeners; onMapLoaded then runs refreshData, which rebuilds the overlay and selects item 0.
 * mSelectIndex, mSelectPoiItem and mSelectMaker are shared by the overlay's icon choice, marker
 * taps and the buttons. The buttons do nothing until an item is selected.
 */
package com.altetro.tyxapp.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.services.core.PoiItem;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.activity.BusPathActivity_;
import com.altetro.tyxapp.activity.PoiDetailsActivity_;
import com.altetro.tyxapp.activity.PoiTypeActivity_;
import com.altetro.tyxapp.activity.PoiViewActivity;
import com.altetro.tyxapp.activity.WalkRouteActivity_;
import com.altetro.tyxapp.bean.XLatLon;
import com.altetro.tyxapp.bean.XPosition;
import com.altetro.tyxapp.util.AMapUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

import timber.log.Timber;

@EFragment(R.layout.fragment_poi_map)
public class PoiMapFragment extends BaseFragment implements AMap.OnMapLoadedListener, AMap.OnMarkerClickListener {
    @ViewById
    MapView mMapView;
    @ViewById(R.id.mTVTitle)
    public TextView mTVTitle;
    @ViewById(R.id.mTVDistance)
    public TextView mTVDistance;

    /**
     * PoiMapFragment_ keeps this in instance state, and initView passes it to MapView.onCreate.
     */
    @InstanceState
    Bundle savedInstanceState;
    AMap aMap;
    MyPoiOverlay poiOverlay;
    /**
     * The last tapped marker, so its icon can go back to red on the next tap; it stays null until
     * the first tap, even though refreshData selects item 0.
     */
    Marker mSelectMaker;
    /**
     * Zero-based; the label shown is one more. It starts at 0, so on the first load the first
     * marker gets the selected icon.
     */
    int mSelectIndex;
    PoiItem mSelectPoiItem;

    List<PoiItem> getItems()
    {
        if(getActivity() instanceof PoiViewActivity) {
            return ((PoiViewActivity) getActivity()).getItems();
        }
        return null;
    }

    @AfterViews
    void initView() {
        Timber.d("initView");

        // MapView needs the fragment lifecycle forwarded to it: onCreate here, then onResume,
        // onPause and onDestroy (with the view) below.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    /**
     * The generated subclass clears mMapView after this, so the map is destroyed with its view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    /**
     * Copies the resource onto a bitmap of the same size and draws white, centred text over it;
     * StaticLayout wraps the text to the bitmap width and starts at the top edge.
     */
    public BitmapDescriptor getNewBitMap(String text, int resid) {
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), resid);
        Bitmap newBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_4444);

        Canvas canvasTemp = new Canvas(newBitmap);
        canvasTemp.drawBitmap(bmp, 0, 0, null);

        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        // Text scales with the icon: a 44-pixel-wide icon gets 20-pixel text.
        paint.setTextSize(newBitmap.getWidth() / 2.2f);
        paint.setColor(Color.WHITE);

        //居中对齐
        StaticLayout sl = new StaticLayout(text, paint, newBitmap.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        sl.draw(canvasTemp);
        return BitmapDescriptorFactory.fromBitmap(newBitmap);
    }

    public void refreshData() {
        List<PoiItem> items = getItems();
        if(items != null) {
           //清除POI信息显示
            aMap.clear();
            poiOverlay = new MyPoiOverlay(aMap, items);
            poiOverlay.removeFromMap();
            poiOverlay.addToMap();
            // Moves the camera so that all the new markers fit on screen.
            poiOverlay.zoomToSpan();
            // Selects the first item, if there is one, and fills the title and distance panel.
            if (!items.isEmpty()) {
                setSelectIndex(0);
            }
        }
    }

    public class MyPoiOverlay extends PoiOverlay
    {
        public MyPoiOverlay(AMap aMap, List<PoiItem> list) {
            super(aMap, list);
        }
        @Override
        protected BitmapDescriptor getBitmapDescriptor(int i) {
            // Called once for each marker as addToMap runs, so the icons reflect mSelectIndex at
            // that moment; the setSelectIndex call that follows changes only the panel, not the
            // icons.
            if(i==mSelectIndex)
            {
                return getNewBitMap(String.valueOf(i + 1), R.mipmap.icon_other);
            }
            return getNewBitMap(String.valueOf(i + 1), R.mipmap.ico_location_red);
        }
    }

    @Click(R.id.mLayoutAround)
    public void onClickAround()
    {
        // Stays null until refreshData or a marker tap selects an item, so an early click does
        // nothing.
        if(mSelectPoiItem != null) {
            PoiTypeActivity_.intent(this).Position(new XPosition(mSelectPoiItem.getTitle(), XLatLon.fromLatLonPoint(mSelectPoiItem.getLatLonPoint()))).start();
        }
    }

    @Click(R.id.mLayoutRoad)
    public void onClickRoad()
    {
        if(mSelectPoiItem != null) {
            // The start is built from raw gps coordinates with a fixed label, whereas the list
            // fragment uses gps.getXPosition.
            XPosition mStart=new XPosition("当前位置",new XLatLon(gps.getLat(),gps.getLng()));
            XPosition  mEnd=new XPosition(mSelectPoiItem.getTitle(), XLatLon.fromLatLonPoint(mSelectPoiItem.getLatLonPoint()));
            BusPathActivity_.intent(this)
                    .mStart(mStart)
                    .mEnd(mEnd).start();
        }
    }

    @Click(R.id.mLayoutGuide)
    public void onClickGuide()
    {
        if(mSelectPoiItem != null) {
            WalkRouteActivity_.intent(getActivity())
                    .mStart(gps.getNaviLatLng())
                    .mEnd(AMapUtil.convertToNaviLatLng(mSelectPoiItem.getLatLonPoint())).start();
        }
    }

    @Click(R.id.mTVDetail)
    void onClickDetail() {
        if(mSelectPoiItem != null) {
            // The POI snippet is passed on as the address.
            PoiDetailsActivity_.intent(getActivity())
                    .poiName(mSelectPoiItem.getTitle())
                    .poiAddress(mSelectPoiItem.getSnippet())
                    .poiTel(mSelectPoiItem.getTel())
                    .poiDistance(mSelectPoiItem.getDistance())
                    .poiLatLng(AMapUtil.convertToNaviLatLng(mSelectPoiItem.getLatLonPoint()))
                    .start();
        }
    }

    @Override
    public void onMapLoaded() {
        Timber.d("onMapLoaded");
        refreshData();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Timber.d("onMarkerClick");
        // The old marker is relabelled with the current mSelectIndex, which is the index that
        // marker was selected with.
        if(mSelectMaker != null)
        {
            mSelectMaker.setIcon(getNewBitMap(String.valueOf(mSelectIndex + 1), R.mipmap.ico_location_red));
        }
        // Index of the tapped marker within the overlay, which is also its index in the item list.
        int index=poiOverlay.getPoiIndex(marker);
        if(mSelectIndex >= 0) {
            setSelectIndex(index);
            marker.setIcon(getNewBitMap(String.valueOf(index + 1), R.mipmap.icon_other));
        }
        mSelectMaker=marker;
        // Returning false leaves the map's default marker-click handling in place as well.
        return false;
    }

    /**
     * Ignores negative indexes. Otherwise it stores the item and fills the panel: index 2 with the
     * title Park shows "3.Park". It needs poiOverlay, which refreshData creates.
     */
    void setSelectIndex(int index){
        if(index>=0) {
            mSelectIndex = index;
            mSelectPoiItem = poiOverlay.getPoiItem(mSelectIndex);
            mTVTitle.setText(String.format("%d.%s", (mSelectIndex + 1), mSelectPoiItem.getTitle()));
            mTVDistance.setText(mSelectPoiItem.getSnippet());
        }
    }
}
