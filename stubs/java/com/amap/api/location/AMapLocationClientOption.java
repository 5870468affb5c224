// Stand-in for the AMap location options; only the interval matters to the stand-in.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {Battery_Saving, Device_Sensors, Hight_Accuracy}

    long interval = 2000;
    boolean onceLocation;

    /**
     * Ignored, like the next three setters that take no action; AMap's client acts on these
     * settings.
     */
    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setNeedAddress(boolean needAddress) {
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public void setWifiActiveScan(boolean wifiActiveScan) {
    }

    public void setMockEnable(boolean mockEnable) {
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
