// Stand-in for the AMap location client (a device can't be had here): reports, on the main looper
// at the option's interval, the position of the settings tyx.gps.lat, tyx.gps.lng and tyx.gps.city,
// by default the position in stubs/data/city.json.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.CityData;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                if (listener != null) {
                    listener.onLocationChanged(new AMapLocation(
                            Double.parseDouble(System.getProperty("tyx.gps.lat", String.valueOf(CityData.POSITION[0]))),
                            Double.parseDouble(System.getProperty("tyx.gps.lng", String.valueOf(CityData.POSITION[1]))),
                            System.getProperty("tyx.gps.city", CityData.CITY)));
                }
                if (!option.onceLocation) handler.postDelayed(this, option.interval);
            }
        });
    }

    public void stopLocation() {
        started = false;
    }
}
