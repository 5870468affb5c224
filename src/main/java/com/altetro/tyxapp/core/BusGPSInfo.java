/*
 * Snapshot of one bus's position and progress along its route, stamped with the wall-clock time at
 * which it was built. id, carNo, speed, angle, direction and station index are fixed by the
 * constructor. Position, distance and duration can be updated afterwards.
 */
package com.altetro.tyxapp.core;

import com.amap.api.maps.model.LatLng;

public class BusGPSInfo {
        int id;
        String carNo;
        LatLng latLng;
        float speed;
        float distance;
        long updateTime;
        int nextStationIndex;
        float duration;
        int angle;
        boolean back;

        public int getId() {
            return id;
        }

        public String getCarNo() {
            return carNo;
        }

        public LatLng getLatLng() {
            return latLng;
        }

        public void setLatLng(LatLng latLng) {
            this.latLng = latLng;
        }

        public float getSpeed() {
            return speed;
        }

        public int getAngle() {
            return angle;
        }

        /**
         * Index of the station just passed: a nextStationIndex of 3 gives 2, while 0 or 1 gives 0,
         * so the result is never negative.
         */
        public int getLastStationIndex() {
            return nextStationIndex > 1 ? nextStationIndex - 1 : 0;
        }

        public int getNextStationIndex() {
            return nextStationIndex;
        }

        public boolean isBack() {
            return back;
        }

        public float getDistance() {
            return distance;
        }

        public void setDistance(float distance) {
            this.distance = distance;
        }

        public float getDuration() {
            return duration;
        }

        public void setDuration(float duration) {
            this.duration = duration;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public BusGPSInfo(int id, String carNo, LatLng latLng, float speed, int angle, int nextStationIndex, boolean back) {
            this.id = id;
            this.carNo = carNo;
            this.latLng = latLng;
            this.speed = speed;
            this.angle = angle;
            // Has no setter, so it tells how old this snapshot is, even after setLatLng changes
            // the position.
            this.updateTime = System.currentTimeMillis();
            // A negative index such as -1 is stored as 0.
            if (nextStationIndex < 0) {
                this.nextStationIndex = 0;
            } else {
                this.nextStationIndex = nextStationIndex;
            }
            this.back = back;
        }
    }
