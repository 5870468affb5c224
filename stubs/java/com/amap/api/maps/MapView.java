// Stand-in for the AMap map view (the renderer can't be had here): a plain area that owns an AMap
// and reports it loaded when it is first resumed.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;


public class MapView extends FrameLayout {
    private AMap map;
    private boolean loaded;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xe8, 0xf0, 0xe0));
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap();
        }
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        getMap();
    }

    public void onResume() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!loaded && map != null && map.onMapLoadedListener != null) {
                    loaded = true;
                    map.onMapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
