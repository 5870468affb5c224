// Stand-in for the AMap map controls (the stand-in map draws none).
package com.amap.api.maps;

public class UiSettings {
    public void setZoomPosition(int position) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
