// Stand-in for one AMap bus route: walk, ride one line, walk.
package com.amap.api.services.route;

import java.io.Serializable;
import java.util.List;

public class BusPath implements Serializable {
    private final List<BusStep> steps;
    private float walkDistance;
    private float distance;
    private long duration;

    BusPath(List<BusStep> steps) {
        this.steps = steps;
        for (BusStep step : steps) {
            if (step.getWalk() != null) {
                walkDistance += step.getWalk().getDistance();
                duration += step.getWalk().getDuration();
            }
            if (step.getBusLine() != null) {
                distance += step.getBusLine().getDistance();
                duration += step.getBusLine().getDuration();
            }
        }
        distance += walkDistance;
    }

    public List<BusStep> getSteps() {
        return steps;
    }

    public float getWalkDistance() {
        return walkDistance;
    }

    /** Whole length, walking included, in metres. */
    public float getDistance() {
        return distance;
    }

    /** Seconds. */
    public long getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "BusPath{" + steps.size() + " steps, " + Math.round(distance) + "m, " + duration + "s}";
    }
}
