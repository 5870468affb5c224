/*
 * Singleton bean holding the device's latest location, fed by a continuous AMap location client.
 * Until the first successful fix, callers get the built-in default coordinates and city; after a
 * failed fix they keep getting the last good values. Each getter builds a fresh LatLng,
 * LatLonPoint, NaviLatLng or XPosition from the current lat and lng. In test mode incoming fixes
 * are ignored, so values set through setLat and setLng stay in place.
 */
package com.altetro.tyxapp.core;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.altetro.tyxapp.bean.XLatLon;
import com.altetro.tyxapp.bean.XPosition;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import timber.log.Timber;

@EBean(scope = EBean.Scope.Singleton)
public class GpsLocation implements AMapLocationListener {

    @RootContext
    Context context;
    /**
     * Default coordinates, used until a successful fix replaces them.
     */
    private double lat = 41.766133;
    private double lng = 123.376250;
    private String city = "沈阳市";
    /**
     * The last successful fix; it stays null until the first one arrives.
     */
    AMapLocation mAMapLocation;
    boolean test;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public LatLonPoint getLatLonPoint() {
        return new LatLonPoint(lat, lng);
    }


    public LatLng getLatLng() {
        return new LatLng(lat, lng);
    }

    public NaviLatLng getNaviLatLng() {
        return new NaviLatLng(lat, lng);
    }

    public XPosition getXPosition() {
        return new XPosition("我的位置", new XLatLon(lat, lng));
    }


    public String getCity() {
        return city;
    }

    public boolean isTest() {
        return test;
    }

    public void setTest(boolean test) {
        this.test = test;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public AMapLocation getAMapLocation() {
        return mAMapLocation;
    }

    @AfterInject
    void init() {
        // Without a context no client is created, and every value stays at its default.
        if(context==null){
            Timber.d("context is null");
            return;
        }

        // The client is given the application context rather than the caller's context.
        locationClient = new AMapLocationClient(context.getApplicationContext());
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(true);
        // With setOnceLocation(false) and setInterval(2000), the client keeps reporting about
        // every 2000 ms; nothing in this class stops it.
        locationOption.setOnceLocation(false);
        locationOption.setWifiActiveScan(true);
        locationOption.setMockEnable(false);
        locationOption.setInterval(2000);
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }


    //声明AMapLocationClient类对象
    AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    AMapLocationClientOption locationOption = null;

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (isTest())
            return;
        Timber.d("onLocationChanged");
        if (aMapLocation != null) {
            // An error code of 0 means success. Any other code is only logged, and the previous
            // coordinates and city are kept.
            if (aMapLocation.getErrorCode() == 0) {
                Timber.d("City:%s,Lat:%f,Lng:%f", aMapLocation.getCity(), aMapLocation.getLatitude(), aMapLocation.getLongitude());
                this.mAMapLocation = aMapLocation;
                lat = aMapLocation.getLatitude();
                lng = aMapLocation.getLongitude();
                // A fix with an empty or null city name keeps the earlier city instead of clearing
                // it.
                if (!TextUtils.isEmpty(aMapLocation.getCity()))
                    city = aMapLocation.getCity();
            } else {
                //定位失败
                Timber.e("location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }
}
