// Stand-in for the AMap location client (a device can't be had here): reports, on the main looper
// at the option's interval, the position of the settings tyx.gps.lat, tyx.gps.lng and tyx.gps.city
// (by default the city of stubs/data/city.json), or error 12 while no position is set.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.CityData;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String lat = System.getProperty("tyx.gps.lat"), lng = System.getProperty("tyx.gps.lng");
                if (listener != null) {
                    listener.onLocationChanged(lat == null || lng == null ? new AMapLocation(0, 0, null, 12)
                            : new AMapLocation(Double.parseDouble(lat), Double.parseDouble(lng), System.getProperty("tyx.gps.city", CityData.CITY), 0));
                }
                if (!option.onceLocation) handler.postDelayed(this, option.interval);
            }
        });
    }
}
