/*
 * Tracks the buses of one line that have not yet passed a chosen boarding station, and estimates
 * how far away each is and how many minutes it needs. getInstance hands out one shared object.
 * start creates a BusClient and registers this object as its callback, and each connection sends a
 * request for the line, direction and station. sendRequest reads busLineItem, busLineVo and
 * startStationIndex, so these must be set before the client connects. Each report arrives as
 * numbered records, which are converted from GPS to map coordinates and measured by
 * calcStationsAndDuration. When a batch is complete, the list behind getBusInfo is replaced and
 * sorted, all under mSyncLock. stop detaches and stops the client and drops the shared instance.
 */
package com.altetro.tyxapp.core;

import android.content.Context;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.altetro.tyxapp.compartor.BusLineDistanceCompartor;
import com.altetro.tyxapp.util.AMapUtil;
import com.altetro.tyxapp.vo.BusLineVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class MultiBusCalculation implements BusClient.OnBusLocationCallBack {
    MultiBusCalculation(Context context) {
        mContext = context;
        // Reports arrive as GPS coordinates, and station points come from the AMap line item.
        // Fixing the source type once lets each report be converted with coord and convert before
        // distances are measured.
        converter.from(CoordinateConverter.CoordType.GPS);
        gps = GpsLocation_.getInstance_(context);
        compartor = new BusLineDistanceCompartor();
    }

    Context mContext;
    CoordinateConverter converter = new CoordinateConverter();

    BusLineItem busLineItem;
    BusLineVo busLineVo;
    int startStationIndex;
    boolean isSwitch;
    boolean mIsExit;
    boolean upRemind;
    boolean collect;

    public static MultiBusCalculation multiBusCalculation;

    GpsLocation gps;
    BusClient mClient;
    static final Object mSyncLock = new Object();// mBusInfo同步锁
    /**
     * mBusInfo is the list that readers see. mNextBusInfoList collects the batch still being
     * received and is copied into mBusInfo only when the batch is complete.
     */
    List<BusGPSInfo> mBusInfo = new ArrayList<>(), mNextBusInfoList = new ArrayList<>();
    BusLineDistanceCompartor compartor;

    public List<BusGPSInfo> getBusInfo() {
        synchronized (mSyncLock) {
            return mBusInfo;
        }
    }

    public int getStartStationIndex() {
        return startStationIndex;
    }

    public BusStationItem getStartStationItem() {
        return busLineItem.getBusStations().get(startStationIndex);
    }

    public MultiBusCalculation setStartStationIndex(int startStationIndex) {
        synchronized (mSyncLock) {
            Timber.d("setStartStationIndex:" + startStationIndex);
            // Clearing first drops buses that were measured against the old station. The new
            // request goes out only while connected; otherwise OnConnected sends it once the
            // client connects.
            mBusInfo.clear();
            this.startStationIndex = startStationIndex;
            if (mClient != null && mClient.isConnected()) {
                sendRequest();
            }
        }
        return this;
    }

    public boolean isSwitch() {
        return isSwitch;
    }

    public void setIsSwitch(boolean isSwitch) {
        this.isSwitch = isSwitch;
    }

    public BusLineItem getBusLineItem() {
        return busLineItem;
    }

    public void setBusLineItem(BusLineItem busLine) {
        this.busLineItem = busLine;
    }

    public BusLineVo getBusLineVo() {
        return busLineVo;
    }

    public void setBusLineVo(BusLineVo busLineVo) {
        this.busLineVo = busLineVo;
    }

    public boolean isUpRemind() {
        return upRemind;
    }

    public MultiBusCalculation setUpRemind(boolean isUpRemind) {
        this.upRemind = isUpRemind;
        return this;
    }

    public boolean isCollect() {
        return collect;
    }

    public MultiBusCalculation setCollect(boolean collect) {
        this.collect = collect;
        return this;
    }

    /**
     * The context is used only when the instance is created. Later calls get the same object until
     * stop clears it.
     */
    public static MultiBusCalculation getInstance(Context context) {
        if (multiBusCalculation == null) {
            multiBusCalculation = new MultiBusCalculation(context);
        }
        return multiBusCalculation;
    }

    public void start() {
        Timber.d("start");
        if (mClient == null) {
            mClient = new BusClient();
            mClient.setOnBusGPSCallBack(this);
            mClient.start();
        }
    }

    public void stop() {
        Timber.d("stop");
        mIsExit = true;
        if (mClient != null) {
            mClient.setOnBusGPSCallBack(null);
            mClient.stop();
        }
        // Clearing the static field makes the next getInstance build a new object with a new
        // client.
        multiBusCalculation = null;
    }

    /**
     * 根据站台序号请求单条线路的车辆信息。 线路名称、上下行、序号为三个必须参数。
     */
    void sendRequest() {
        Timber.d("sendRequest");
        if (mClient != null && mClient.isConnected()) {
            List<QueryBusParams> querys = new ArrayList<>();
            // The station is sent as a 1-based order, startStationIndex + 1. This matches how
            // OnBusLocationChange turns nextStationOrder back into a 0-based index.
            querys.add(new QueryBusParams(AMapUtil.getBusName(busLineItem.getBusLineName()), busLineVo.getDirection(), startStationIndex + 1));
            mClient.requestOneByStation(querys);
        }
    }

    @Override
    public void OnConnected() {
        sendRequest();
    }

    @Override
    public void OnBusLocationChange(int no, int total, int busId, String line, float lng, float lat, int speed, int angle,
                                    int nextStationOrder, int peoples, boolean status, String date, String time, boolean direction,
                                    boolean is_online, String offlineMark, String driverId, boolean seatStatus, boolean isFirstData) {
        synchronized (mSyncLock) {
            // Records of one report are numbered 1 to total, and number 1 starts a new batch.
            // mBusInfo is replaced on the record numbered total, so readers never see a
            // half-filled batch.
            if (no == 1) {
                mNextBusInfoList.clear();
            }
            // A bus is kept only if its next station is at or before the boarding station. Records
            // dropped here still count toward no == total, so the batch still completes.
            if (nextStationOrder - 1 <= startStationIndex) {
                Timber.d("%d-%d,编号:%d,线路:%s,精度:%f,纬度:%f,速度:%02d,方向:%03d,下一站:%02d,人数:%d,%s %s,%s,%s,离线标识:%s,驾驶员编号:%s,%s,%s",
                        no, total, busId, line, lng, lat, speed, angle, nextStationOrder, peoples, date, time,
                        direction ? "回" : "去", is_online ? "在线" : "离线", offlineMark, driverId, seatStatus ? "在岗" : "离岗",
                        isFirstData ? "新" : "旧");
                converter.coord(new LatLng(lat, lng));
                LatLng desLatlng = converter.convert();
                BusGPSInfo info = new BusGPSInfo(busId, line, desLatlng, speed, angle, nextStationOrder - 1, direction);
                calcStationsAndDuration(info);
                mNextBusInfoList.add(info);
            }
            if (no == total) {
                // For a bus already listed, the smaller of the old and new distance and duration
                // is kept, so an estimate never grows between reports. For example, an old 800 m
                // and a new 900 m keep 800.
                for (BusGPSInfo item : mNextBusInfoList) {
                    for (BusGPSInfo exist : mBusInfo) {

                        if (exist.getId() == item.getId()) {
                            if (item.getDistance() > exist.getDistance()) {
                                item.setDistance(exist.getDistance());
                            }
                            if (item.getDuration() > exist.getDuration()) {
                                item.setDuration(exist.getDuration());
                            }
                        }
                    }
                }
                mBusInfo.clear();
                mBusInfo.addAll(mNextBusInfoList);
                Collections.sort(mBusInfo, compartor);
            }
        }
    }

    /**
     * At stationDifferent 0 the distance is the straight line to the boarding station, and under
     * 50 m counts as arrived. Above 0 it is the straight line to the bus's next station plus one
     * site distance per station between; start 5 and next 3 give that line plus 2 site distances.
     * Duration is metres at 20000 per hour, in minutes and rounded up: 1500 gives ceil(4.5) = 5.
     */
    void calcStationsAndDuration(BusGPSInfo info) {
        float distance = 0;
        int stationDifferent = getStartStationIndex() - info.getNextStationIndex();
        if (stationDifferent == 0) {
            distance = AMapUtils.calculateLineDistance(info.getLatLng(), AMapUtil.convertToLatLng(getStartStationItem().getLatLonPoint()));
            if (distance < 50) {
                distance = 0;
            }
        }
        if (stationDifferent > 0) {
            distance = AMapUtils.calculateLineDistance(info.getLatLng(), AMapUtil.convertToLatLng(getBusLineItem().getBusStations().get(info.getNextStationIndex()).getLatLonPoint()));
            distance += stationDifferent * getBusLineVo().getSiteDistance();
        }
        info.distance = distance;
        info.duration = (float) Math.ceil(distance / 20000.0f * 60.0f);
    }
}
