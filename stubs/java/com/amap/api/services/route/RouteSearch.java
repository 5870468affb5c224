// Stand-in for AMap bus route planning over the lines of stubs/data/city.json: for every line
// direction, board at the station nearest the start and leave at the station nearest the end
// (boarding before leaving), walking straight to and from them. Within 1500 m of walking at each
// end. Ordered by time, or by walking for BusLeaseWalk. A walking route is the straight line.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.CityData;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Never plans a transfer, since each path rides a single line. Of the modes, only BusLeaseWalk
 * changes anything, by ordering paths on walking distance; BusLeaseChange, BusNoSubway and
 * nightFlag are ignored, whereas AMap uses them to shape its plans. A city that CityData.inCity
 * rejects gives an empty list, and results always come with code 0.
 */
public class RouteSearch {
    public static final int BusDefault = 0;
    public static final int BusLeaseChange = 2;
    public static final int BusLeaseWalk = 3;
    public static final int BusNoSubway = 5;
    public static final int WalkDefault = 0;
    static final float MAX_WALK = 1500;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class BusRouteQuery {
        final FromAndTo fromAndTo;
        final int mode;
        final String city;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.city = city;
        }
    }

    public static class WalkRouteQuery {
        final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateBusRouteAsyn(final BusRouteQuery query) {
        final List<BusPath> paths = new ArrayList<>();
        for (BusLineItem line : CityData.inCity(query.city) ? CityData.LINES : Collections.<BusLineItem>emptyList()) {
            int from = nearest(line.getBusStations(), query.fromAndTo.from);
            int to = nearest(line.getBusStations(), query.fromAndTo.to);
            List<BusStationItem> s = line.getBusStations();
            if (from < to && LatLonPoint.distance(query.fromAndTo.from, s.get(from).getLatLonPoint()) <= MAX_WALK
                    && LatLonPoint.distance(query.fromAndTo.to, s.get(to).getLatLonPoint()) <= MAX_WALK) {
                paths.add(new BusPath(Arrays.asList(
                        new BusStep(new RouteBusWalkItem(query.fromAndTo.from, s.get(from).getLatLonPoint()), new RouteBusLineItem(line, from, to)),
                        new BusStep(new RouteBusWalkItem(s.get(to).getLatLonPoint(), query.fromAndTo.to), null))));
            }
        }
        Collections.sort(paths, new Comparator<BusPath>() {
            @Override
            public int compare(BusPath a, BusPath b) {
                return query.mode == BusLeaseWalk ? Float.compare(a.getWalkDistance(), b.getWalkDistance())
                        : Long.compare(a.getDuration(), b.getDuration());
            }
        });
        final OnRouteSearchListener l = listener;
        CityData.deliver(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onBusRouteSearched(new BusRouteResult(paths), 0);
            }
        });
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        final WalkRouteResult result = new WalkRouteResult(Collections.singletonList(
                new WalkPath(new RouteBusWalkItem(query.fromAndTo.from, query.fromAndTo.to))));
        final OnRouteSearchListener l = listener;
        CityData.deliver(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onWalkRouteSearched(result, 0);
            }
        });
    }

    private static int nearest(List<BusStationItem> stations, LatLonPoint p) {
        int best = 0;
        for (int i = 1; i < stations.size(); i++) {
            if (LatLonPoint.distance(p, stations.get(i).getLatLonPoint()) < LatLonPoint.distance(p, stations.get(best).getLatLonPoint())) {
                best = i;
            }
        }
        return best;
    }
}
