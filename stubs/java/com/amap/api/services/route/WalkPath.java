// Stand-in for one AMap walking route: the straight line between its ends.
package com.amap.api.services.route;

public class WalkPath {
    private final RouteBusWalkItem walk;

    WalkPath(RouteBusWalkItem walk) {
        this.walk = walk;
    }

    /** Metres. */
    public float getDistance() {
        return walk.getDistance();
    }

    /** Seconds. */
    public long getDuration() {
        return walk.getDuration();
    }
}
