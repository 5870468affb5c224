/*
 * Process-wide singleton holding the POI search history in poi.ser under the app cache directory;
 * the first getInstance call loads the file and later calls reuse that instance.
 */
package com.altetro.tyxapp.cache;

import android.content.Context;

import com.altetro.tyxapp.cache.bean.SearchPoiHistorys;

public class PoiCache extends BaseCache<SearchPoiHistorys> {

    public final static String file = "/poi.ser";
    public static PoiCache poiCache;

    protected PoiCache(Context context, String file) {
        super(context, file);
    }

    public static PoiCache getInstance(Context context) {
        if (poiCache == null) {
            poiCache = new PoiCache(context, file);
        }
        return poiCache;
    }

}
