/*
 * Process-wide cache of the bus line list, persisted to busline.ser through BaseCache. The first
 * getInstance call builds the instance and reads the file, and later calls ignore their Context.
 * Both lookups scan the cached list in order and return the first match. They return null when
 * nothing matches, or when no response or list was loaded.
 */
package com.altetro.tyxapp.cache;

import android.content.Context;

import com.altetro.tyxapp.network.resp.BusLineResponse;
import com.altetro.tyxapp.vo.BusLineVo;

public class BusLineCache extends BaseCache<BusLineResponse> {

    public final static String file = "/busline.ser";
    public static BusLineCache busLineCache;

    protected BusLineCache(Context context, String file) {
        super(context, file);
    }

    public static BusLineCache getInstance(Context context) {
        if (busLineCache == null) {
            busLineCache = new BusLineCache(context, file);
        }
        return busLineCache;
    }

    public BusLineVo getBusLine(int busId) {
        BusLineVo ret = null;
        if (getCache() != null && getCache().getData() != null) {
            for (BusLineVo busLineVo : getCache().getData()) {
                if (busLineVo.getId() == busId) {
                    ret = busLineVo;
                    break;
                }
            }
        }
        return ret;
    }

    public BusLineVo getBusLine(String busLineName,
                                String originatingStation,
                                String terminalStation) {
        BusLineVo ret = null;
        if (getCache() != null && getCache().getData() != null) {
            for (BusLineVo busLineVo : getCache().getData()) {
                // equals is called on the stored values, so an entry whose name, begin site or end
                // site is null throws NullPointerException instead of being skipped.
                if (busLineVo.getName().equals(busLineName) &&
                        busLineVo.getBeginSite().equals(originatingStation) &&
                        busLineVo.getEndSite().equals(terminalStation)) {
                    ret = busLineVo;
                    break;
                }
            }
        }
        return ret;
    }

}
