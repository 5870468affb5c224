package com.altetro.tyxapp.compartor;

import com.altetro.tyxapp.core.BusGPSInfo;

import java.util.Comparator;

/**
 * Nearest bus first: by distance to the boarding station, then by time.
 */
public class BusLineDistanceCompartor implements Comparator<BusGPSInfo> {
    @Override
    public int compare(BusGPSInfo a, BusGPSInfo b) {
        int c = Float.compare(a.getDistance(), b.getDistance());
        return c != 0 ? c : Float.compare(a.getDuration(), b.getDuration());
    }
}
