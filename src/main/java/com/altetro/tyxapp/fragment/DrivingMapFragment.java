/*
 * Shows a bus route on an AMap map view with a marker at the current GPS position, and text for
 * the time, the end station and the raw coordinates. initView builds the marker icon, creates the
 * map from the saved bundle, registers the load and click listeners, then calls the inherited
 * refresh. When the map has loaded, showBusLine clears it and draws the route through
 * MyBusLineOverlay, whose stops are numbered circles drawn by getBusStationBitmap. onRefreshUI
 * rewrites the texts and moves the marker, and tapping the map can switch the shared gps object
 * into test mode and moves it to the tapped point.
 */
package com.altetro.tyxapp.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.BusLineOverlay;
import com.amap.api.services.busline.BusLineItem;
import com.altetro.tyxapp.APP;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.util.SystemUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

import timber.log.Timber;

@EFragment(R.layout.fragment_driving_map)
public class DrivingMapFragment extends DrivingFragment implements AMap.OnMapLoadedListener, AMap.OnMapClickListener{

    @ViewById(R.id.map)
    MapView mapView;
    @ViewById(R.id.mTVEndStation)
    TextView mTVEndStation;
    @ViewById(R.id.mTVTime)
    TextView mTVTime;
    @ViewById(R.id.mTVGPS)
    TextView mTVGPS;

    @App
    APP mAPP;

    @InstanceState
    Bundle savedInstanceState;

    /**
     * Kept so that initView registers listeners only when mapView hands back a different map
     * object from the one already set up.
     */
    AMap aMap;
    /**
     * Stays null until showBusLine has drawn a route, so onRefreshUI skips moving the marker until
     * then.
     */
    Marker mBusMarker;
    MyBusLineOverlay mBusLineOverlay;
    /**
     * Built once in initView and reused for every bus marker that showBusLine adds.
     */
    BitmapDescriptor mBusStatus1;

    @AfterViews
    void initView(){
        // Decodes the bus icon and scales it to a 23 dp square, so the marker icon is the same
        // size as the station circles below.
        mBusStatus1 = BitmapDescriptorFactory.fromBitmap(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_bus1),SystemUtil.dpToPx(getActivity(),23),SystemUtil.dpToPx(getActivity(),23)));

        // MapView must receive onCreate before getMap is used; passing the restored bundle brings
        // back the state written by onSaveInstanceState.
        mapView.onCreate(savedInstanceState);
        // The map and its listeners are set up for each new map view. The route itself is drawn
        // later, in onMapLoaded.
        if(aMap != mapView.getMap()){
            aMap  = mapView.getMap();
            aMap.setOnMapLoadedListener(this);
            aMap.setOnMapClickListener(this);
            aMap.getUiSettings().setZoomPosition(0);
        }
        refresh();
    }

    @Override
    protected void onRefreshUI() {
        Timber.d("onRefreshUI");
        // Any exception in the updates is printed and the remaining updates in this call are
        // skipped.
        try {
            if(getSingleBusCalculation()!=null) {
                Timber.d("onRefreshUI,TotalDistance:%.2f,Distance:%.2f,%s(%d)",
                        getSingleBusCalculation().getTotalDistance(), getSingleBusCalculation().getDistance(), getNextStationName(), (getSingleBusCalculation().getNextStationIndex() + 1));
            }
            mTVTime.setText(getTime());
            mTVEndStation.setText(getEndStationName());
            // %f prints six decimals for each coordinate.
            mTVGPS.setText(String.format("GPS:%f,%f", gps.getLat(), gps.getLng()));
            if(mBusMarker!=null) {
                mBusMarker.setPosition(gps.getLatLng());
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }



    @Override
    public void onResume() {
        Timber.d("onResume");
        super.onResume();
        // The null check covers calls made when no map view has been injected into this fragment.
        if(mapView!=null){
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        Timber.d("onPause");
        super.onPause();
        if(mapView!=null){
            mapView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Timber.d("onSaveInstanceState");
        super.onSaveInstanceState(outState);
        if(mapView!=null){
            mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * The generated subclass drops mapView after this, so the map is destroyed with its view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mapView!=null){
            mapView.onDestroy();
        }
    }

    /**
     * Redraws the whole route. Nothing changes while there is no calculation or it has no bus line
     * item.
     */
    void showBusLine() {
        Timber.d("showBusLine");
        if(getSingleBusCalculation()!=null && getSingleBusCalculation().getBusLineItem()!=null) {
            Timber.d("showBusLine...");
            // clear removes every overlay, including the previous bus marker, so a new marker is
            // added below and replaces mBusMarker.
            aMap.clear();

            // A new overlay is made for each redraw, so its station counter starts again at 2 and
            // the numbers begin from 1.
            mBusLineOverlay = new MyBusLineOverlay(getActivity(), aMap, getSingleBusCalculation().getBusLineItem());
            mBusLineOverlay.removeFromMap();
            mBusLineOverlay.addToMap();
            // Moves the camera so that the whole route fits on screen.
            mBusLineOverlay.zoomToSpan();

            // The marker starts at the current GPS point; later refreshes only move it.
            mBusMarker = aMap.addMarker(new MarkerOptions()
                    .position(gps.getLatLng())
                    .icon(mBusStatus1));
        }
    }

    @Override
    public void onMapLoaded() {
        Timber.d("onMapLoaded");
        showBusLine();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false reports that this fragment did not handle the message.
        return false;
    }

    @Override
    public void onMapClick(final LatLng latLng) {
        Timber.d("onMapClick:%.2f，%.2f",latLng.latitude,latLng.longitude);
        // The confirmation dialog appears only when test mode is off; only its confirm button
        // turns test mode on.
        if(!gps.isTest()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("您确定进入调试模式吗")
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            gps.setTest(true);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create().show();
        }
        // The position is moved to the tapped point whatever is chosen in the dialog, and also
        // when test mode is already on.
        gps.setLat(latLng.latitude);
        gps.setLng(latLng.longitude);
    }

    private Bitmap getBusStationBitmap(int pos) {
        // Square ARGB canvas of 23 dp per side, the same size as the bus icon.
        Bitmap itemImage = Bitmap.createBitmap(SystemUtil.dpToPx(getActivity(),23), SystemUtil.dpToPx(getActivity(),23), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(itemImage);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);
        // A white filled disc that covers the whole bitmap.
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, canvas.getWidth() / 2, paint);
        // pos is 1-based while the end station index is 0-based, so for end index 4 the circle
        // labelled 5 gets the gold ring and every other circle gets a black one.
        paint.setColor(pos - 1 ==getSingleBusCalculation().getEndStationIndex() ? 0xffffd70b : 0xff000000);
        paint.setStrokeWidth(SystemUtil.dpToPx(getActivity(),1));
        paint.setStyle(Paint.Style.STROKE);
        // The radius is reduced by half the stroke width so the ring stays inside the bitmap; for
        // a 69 px bitmap with a 3 px stroke the radius is 33 px.
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, (canvas.getWidth() - paint.getStrokeWidth()) / 2f, paint);
        paint.setColor(0xff000000);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(SystemUtil.dip2px(getActivity(), 12));
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float baseline = fontMetrics.top;
        fontMetrics.bottom = baseline;
        // With bottom set to top (t), this works out to h/2 - t/2; t is negative, so for h = 69
        // and t = -33 the baseline is at 51, below the centre.
        float textBaxeY = canvas.getHeight() - (canvas.getHeight() - baseline) / 2 - fontMetrics.bottom;
        paint.setColor(0xff000000);
        canvas.drawText(String.valueOf(pos), canvas.getWidth() / 2, textBaxeY, paint);
        return itemImage;
    }

    /**
     * Replaces the stock overlay icons with numbered circles and draws the line in black. The
     * start stop is always 1; end and intermediate stops take numbers from 2 upward in the order
     * the base class asks for them.
     */
    public class MyBusLineOverlay extends BusLineOverlay{

        Context mContext;
        public MyBusLineOverlay(Context context, AMap amap, BusLineItem busLineItem) {
            super(context, amap, busLineItem);
            mContext = context;
        }

        /**
         * The next number to hand out; each end or bus icon request uses it and then increments
         * it.
         */
        int nextStationNo = 2;

        @Override
        protected BitmapDescriptor getStartBitmapDescriptor() {
            return getStationBitmapDescriptor(1);
        }

        @Override
        protected BitmapDescriptor getEndBitmapDescriptor() {
            return getStationBitmapDescriptor(nextStationNo++);
        }

        @Override
        protected BitmapDescriptor getBusBitmapDescriptor() {
            return getStationBitmapDescriptor(nextStationNo++);
        }

        @Override
        protected int getBusColor() {
            return Color.BLACK;
        }

        @Override
        protected float getBuslineWidth() {
            // Line width of 5 dp, converted to pixels.
            return SystemUtil.dip2px(getActivity(),5);
        }

        BitmapDescriptor getStationBitmapDescriptor(int no){
            Bitmap bitmap = getBusStationBitmap(no);
            return BitmapDescriptorFactory.fromBitmap(bitmap);
        }
    }
}
