/*
 * Lets the user pick a place on a map or by keyword search, then returns it to the calling screen.
 * Dragging the map moves a single pin to the camera centre and clears the list. When the camera
 * stops, a reverse-geocode request fills the list with the centre's address followed by nearby
 * POIs. A keyword search instead replaces the list with POI results. Both searches write into
 * mItems, which the adapter also reads. Tapping a row returns that XPosition with RESULT_OK and
 * closes the screen.
 */
package com.altetro.tyxapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.adapter.PositionByMapAdapter;
import com.altetro.tyxapp.bean.XLatLon;
import com.altetro.tyxapp.bean.XPosition;
import com.altetro.tyxapp.util.AMapUtil;
import com.altetro.tyxapp.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import timber.log.Timber;

@EActivity(R.layout.activity_position_map)
public class PositionByMapActivity extends BaseActivity
        implements GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener, AMap.OnCameraChangeListener, TextView.OnEditorActionListener {
    /**
     * Extra key under which the tapped XPosition is sent back through setResult, so callers read
     * the result with this constant.
     */
    public static final String RESULT_POSITION = "position";
    @ViewById(R.id.mAMap)
    MapView mAMap;
    @ViewById(R.id.mETSearch)
    EditText mETSearch;
    @ViewById(R.id.mTVCancel)
    TextView mTVCancel;
    @ViewById(R.id.mLVPosition)
    ListView mLVPosition;
    @ViewById(R.id.mIVClear)
    ImageView mIVClear;

    /**
     * Restored state handed to the MapView's onCreate, which the map needs before getMap can be
     * used.
     */
    @InstanceState
    Bundle savedInstanceState;

    AMap aMap;

    GeocodeSearch mGeocoderSearch;

    PositionByMapAdapter mPositionByMapAdapter;

    PoiSearch.Query mPoiQuery;
    PoiSearch mPoiSearch;
    /**
     * Next POI page to request; each new keyword search resets it, asks for page 0 and leaves it
     * at 1.
     */
    int mPoiPageNum = 0;

    /**
     * Holds the one pin's options; the marker built from it is mMarkers index 0, which
     * onCameraChange moves.
     */
    ArrayList<MarkerOptions> mMarkerOptions = new ArrayList<MarkerOptions>();
    /**
     * The same list object is passed to the adapter, so changes here show only after
     * notifyDataSetChanged.
     */
    List<XPosition> mItems = new ArrayList<>();
    List<Marker> mMarkers;
    /**
     * Centre of the last finished camera move; onRegeocodeSearched pairs the formatted address
     * with this point.
     */
    LatLng mLatLng;

    @AfterViews
    void initViews() {
        // The MapView must get onCreate before getMap, and it gets the later lifecycle calls
        // forwarded in onResume, onPause and onDestroy.
        mAMap.onCreate(savedInstanceState);
        aMap = mAMap.getMap();
        if (aMap != null) {
            aMap.clear();
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
            aMap.getUiSettings().setZoomPosition(0);
            aMap.setOnCameraChangeListener(this);

        }
        mGeocoderSearch = new GeocodeSearch(this);
        mGeocoderSearch.setOnGeocodeSearchListener(this);

        mPositionByMapAdapter = new PositionByMapAdapter(this, mItems);
        mLVPosition.setAdapter(mPositionByMapAdapter);

        mETSearch.setHint("查找地点");
        mETSearch.setOnEditorActionListener(this);

        // The pin starts at the position from gps.getLatLng() with a draggable 30dp square icon
        // cut from the location bitmap.
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(gps.getLatLng());
        markerOption.draggable(true);
        Bitmap bMap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_location);
        BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(ThumbnailUtils.extractThumbnail(bMap, SystemUtil.dpToPx(this, 30), SystemUtil.dpToPx(this, 30)));
        markerOption.icon(des);
        mMarkerOptions.add(markerOption);

        mMarkers = aMap.addMarkers(mMarkerOptions, true);


    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Runs on the IME Done action or an Enter key event; event can be null for editor actions,
        // so it is checked before reading the key code.
        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String s = mETSearch.getText().toString();
            if (!TextUtils.isEmpty(s)) {
                // A blank search is ignored. The query has no category and is limited to the
                // current gps city, with 10 results per page.
                // Each keyword is a new search from the first page.
                mPoiPageNum = 0;
                mPoiQuery = new PoiSearch.Query(s, null, gps.getCity());
                mPoiQuery.setPageSize(10);
                mPoiQuery.setPageNum(mPoiPageNum++);
                mPoiSearch = new PoiSearch(this, mPoiQuery);
                mPoiSearch.setOnPoiSearchListener(this);
                mPoiSearch.searchPOIAsyn();
            }

        }
        // Returning false leaves the editor's own handling of the action in place.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAMap.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAMap.onDestroy();
    }

    @Click(R.id.mIVClear)
    void onClear() {
        mETSearch.setText("");
    }

    @Click(R.id.mTVCancel)
    void onCancel() {
        finish();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // While the map moves, the selection resets to row 0 and the list empties, so rows from
        // the old centre disappear; the pin tracks the new centre.
        LatLng target = cameraPosition.target;
        mPositionByMapAdapter.setSelectedIndex(0);
        mItems.clear();
        mPositionByMapAdapter.notifyDataSetChanged();
        mMarkers.get(0).setPosition(target);
        System.out.println(target.latitude + "," + target.longitude);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        mLatLng = cameraPosition.target;
        // Asks for the address around the final centre with radius 1000 using AMap coordinates;
        // the answer arrives in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(AMapUtil.convertToLatLonPoint(mLatLng), 1000, GeocodeSearch.AMAP);
        mGeocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        Timber.d("onRegeocodeSearched");
        // A code of 0 counts as success here; any other code is logged through
        // getGaodeErrorCodeMsg and the list stays as it is.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                try {
                    mLVPosition.setVisibility(View.VISIBLE);
                    RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                    // The list is not cleared here but was emptied by onCameraChange, so the
                    // centre's own address becomes row 0 and the nearby POIs follow it.
                    mItems.add(new XPosition(regeocodeAddress.getFormatAddress(), XLatLon.fromLatLng(mLatLng)));
                    for (PoiItem item : result.getRegeocodeAddress().getPois()) {
                        mItems.add(new XPosition(item.getTitle(), XLatLon.fromLatLonPoint(item.getLatLonPoint())));
                    }
                    mPositionByMapAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    Timber.e(ex, "逆地理编码异常！");
                }
            }

        } else {
            Timber.e(SystemUtil.getGaodeErrorCodeMsg(rCode));
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult
                                          geocodeResult, int rCode) {
        Timber.d("onGeocodeSearched");
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        Timber.d("onPoiSearched");
        if (rCode == 0) {
            // An empty or missing POI list leaves the current rows untouched.
            if (poiResult != null && poiResult.getPois() != null && poiResult.getPois().size() > 0) {
                try {
                    mLVPosition.setVisibility(View.VISIBLE);
                    // Search results replace the geocoded rows instead of being appended to them.
                    mItems.clear();
                    for (PoiItem item : poiResult.getPois()) {
                        mItems.add(new XPosition(item.getTitle(), XLatLon.fromLatLonPoint(item.getLatLonPoint())));
                    }
                    mPositionByMapAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    Timber.e(ex, "POI 搜索异常！");
                }
            }
        } else {
            Timber.e(SystemUtil.getGaodeErrorCodeMsg(rCode));
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }


    @ItemClick(R.id.mLVPosition)
    void mLVPositionItemClick(int position) {
        Timber.d("mLVPositionItemClick:" + position);
        // Position indexes mItems directly, which matches the rows shown because the adapter reads
        // the same list.
        XPosition obj = mItems.get(position);
        mPositionByMapAdapter.setSelectedIndex(position);
        mPositionByMapAdapter.notifyDataSetChanged();
        if (obj == null) {
            Timber.e("XPosition is null!");
        }
        // Even when obj is null, the result is set and the screen closes.
        setResult(RESULT_OK, new Intent().putExtra(RESULT_POSITION, obj));
        finish();
    }
}
