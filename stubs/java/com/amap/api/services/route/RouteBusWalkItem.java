// Stand-in for the walking part of an AMap bus route step: a straight line.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.io.Serializable;

public class RouteBusWalkItem implements Serializable {
    /** Walking speed of the stand-in, metres per second. */
    static final float WALK_SPEED = 1.2f;
    private final LatLonPoint origin;
    private final LatLonPoint destination;
    private final float distance;

    RouteBusWalkItem(LatLonPoint origin, LatLonPoint destination) {
        this.origin = origin;
        this.destination = destination;
        this.distance = LatLonPoint.distance(origin, destination);
    }

    public LatLonPoint getOrigin() {
        return origin;
    }

    public LatLonPoint getDestination() {
        return destination;
    }

    public float getDistance() {
        return distance;
    }

    /** Seconds. */
    public long getDuration() {
        return (long) (distance / WALK_SPEED);
    }
}
