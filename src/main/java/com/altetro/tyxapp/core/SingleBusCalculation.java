/*
 * Follows a ride on one bus line toward a chosen end station and works out the next station, the
 * distance and stations left, and the get-off and arrival reminders. start launches MyThread,
 * which every 3 seconds asks the AMap route search for a bus route from the current GPS fix to the
 * end station. onBusRouteSearched reads each answer, updates nextStationIndex, distance and
 * totalDistance, may give a reminder, and notifies the CallBack. Reaching within 50 m of the end
 * station stops the loop and shows the arrival notice. busLine, busLineItem, startStation and
 * endStation must be set before start, because the loop and the callback read them.
 */
package com.altetro.tyxapp.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.amap.api.maps.AMapUtils;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.altetro.tyxapp.APP;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.TTSController;
import com.altetro.tyxapp.bean.Config;
import com.altetro.tyxapp.util.AMapUtil;
import com.altetro.tyxapp.util.SystemUtil;
import com.altetro.tyxapp.vo.BusLineVo;

import java.util.List;

import timber.log.Timber;

public class SingleBusCalculation implements RouteSearch.OnRouteSearchListener {
    protected CallBack callBack;

    protected TTSController ttsManager;
    protected Config mConfig;
    protected Context context;
    protected GpsLocation gps;
    protected APP app;
    protected Handler handler;
    /**
     * This is the distance from the first route answer of the ride. It stays 0 until then, which
     * getTime uses to show its default text.
     */
    protected float totalDistance = 0;
    /**
     * Index into busLineItem's stations, or -1 while no route answer has set it.
     */
    protected int nextStationIndex;
    BusLineVo busLine;
    int startStation;
    int endStation;
    boolean collect;
    BusLineItem busLineItem;
    /**
     * Metres still to go from the latest answer, set to 0 once within 50 m of the end station.
     */
    protected float distance;

    /**
     * Volatile, so a running loop notices when stop clears it or a new start replaces it.
     */
    protected volatile MyThread thread;
    protected volatile boolean mIsRunning = false;
    /**
     * The loop sets this before each query, and onBusRouteSearched clears it.
     */
    boolean routing = false;

    AlertDialog dialog;

    public static SingleBusCalculation singleBusCalculation;

    /**
     * Reuses the one instance but swaps in the latest context and config, so dialogs and
     * preferences follow what the caller just passed.
     */
    public static SingleBusCalculation getInstance(Context context, Config config) {
        if (singleBusCalculation == null) {
            singleBusCalculation = new SingleBusCalculation(context, config);
        } else {
            singleBusCalculation.context = context;
            singleBusCalculation.mConfig = config;
        }
        return singleBusCalculation;
    }

    SingleBusCalculation(Context context, Config config) {
        this.context = context;
        mConfig = config;
        app = (APP) context.getApplicationContext();
        nextStationIndex = -1;
        gps = GpsLocation_.getInstance_(context);
        // A Handler built without arguments binds to the calling thread's Looper. The constructor
        // therefore needs a thread that has one, and reminder dialogs and speech are posted there.
        handler = new Handler();
    }

    public void setStartStation(int startStation) {
        this.startStation = startStation;
    }

    public int getStartStationIndex() {
        return this.startStation;
    }

    public void setEndStation(int endStation) {
        this.endStation = endStation;
    }

    public int getEndStationIndex() {
        return endStation;
    }

    public BusLineVo getBusLine() {
        return busLine;
    }

    public void setBusLine(BusLineVo busLine) {
        this.busLine = busLine;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean isCollect) {
        this.collect = isCollect;
    }

    public BusLineItem getBusLineItem() {
        return busLineItem;
    }

    public void setBusLineItem(BusLineItem busLineItem) {
        this.busLineItem = busLineItem;
    }

    /**
     * Valid only once nextStationIndex is 0 or more.
     */
    public BusStationItem getNextStation() {
        return busLineItem.getBusStations().get(nextStationIndex);
    }

    public BusStationItem getStartStation() {
        return busLineItem.getBusStations().get(startStation);
    }

    public BusStationItem getEndStation() {
        return busLineItem.getBusStations().get(endStation);
    }

    public void start() {
        Timber.d("start");
        if (thread == null) {
            // A new ride starts with no next station and no distances of the last one.
            nextStationIndex = -1;
            distance = 0;
            totalDistance = 0;
            ttsManager = TTSController.getInstance(context.getApplicationContext());
            ttsManager.init();
            ttsManager.startSpeaking();
            // mIsRunning and thread are set before the thread starts, so the loop's first check of
            // mIsRunning && thread == this passes.
            mIsRunning = true;
            thread = new MyThread();
            thread.start();
        }
    }

    /**
     * thread is cleared so start() can create a new loop. The old one exits after its current
     * sleep, even when a new loop has been started meanwhile.
     */
    public void stop() {
        Timber.d("stop");
        mIsRunning = false;
        thread = null;
    }

    public SingleBusCalculation setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getNextStationIndex() {
        return nextStationIndex;
    }

    public float getDistance() {
        return distance;
    }

    public SingleBusCalculation setDistance(float distance) {
        this.distance = distance;
        return this;
    }

    public float getTotalDistance() {
        return totalDistance;
    }

    public boolean isRemind() {
        // True only while the get-off reminder is on and was set for this same line, compared by
        // id.
        return mConfig.getUserPrefs().isRemindDown().get() && mConfig.getUserPrefs().remindDownLineId().get() == busLine.getId();
    }

    /**
     * Stations left are end minus next, plus one while distance to go is above zero. End 10, next
     * 8 and 500 m left gives 3. While no next station is known, the count runs from the first.
     */
    int getStations() {
        int stations = endStation - Math.max(nextStationIndex, 0);
        if (distance > 0) {
            stations++;
        }
        return stations;
    }

    public String getTime(String defaultString) {
        // Until the first route answer, totalDistance is 0 and the default text is returned. After
        // that it shows stations left with the formatted distance, or 已到站 once none are left.
        if (singleBusCalculation.getTotalDistance() != 0) {
            int stations = getStations();
            if (getStations() > 0) {
                defaultString = String.format("%d站%s", stations, SystemUtil.getDistance(distance));
            } else {
                defaultString = "已到站";
            }
        }
        return defaultString;
    }

    public String getEndStationName(String defaultString) {
        return busLineItem != null ? busLineItem.getBusStations().get(endStation).getBusStationName() : defaultString;
    }

    public String getNextStationName(String defaultString) {
        // -1 means no next station is known yet, so the default is returned.
        return (busLineItem != null && nextStationIndex != -1) ? busLineItem.getBusStations().get(nextStationIndex).getBusStationName() : defaultString;
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {

    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
        Timber.d("onBusRouteSearched");
        // Cleared first on every outcome, so the loop can send its next query.
        routing = false;
        if (errorCode == 0) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                boolean flag = false;
                // Finds the first bus-line segment on this same line, by id, across paths and
                // steps; flag breaks all three loops once found. That segment's departure station
                // is taken as the bus's next station.
                for (BusPath path : result.getPaths()) {
                    for (BusStep step : path.getSteps()) {
                        for (RouteBusLineItem item : step.getBusLines()) {
                            if (item.getBusLineId().equals(busLineItem.getBusLineId())) {
                                Timber.d("==========匹配到线路:%s============", item.getBusLineName());
                                int index = getStationIndexByStationName(busLineItem.getBusStations(), item.getDepartureBusStation().getBusStationName());
                                if (index == -1) {
                                    Timber.e("未找到线路规划中的下一站“%s”的索引。", item.getDepartureBusStation().getBusStationName());
                                    for (BusStationItem station : busLineItem.getBusStations()) {
                                        Timber.e("%s", station.getBusStationName());
                                    }
                                    // Returning here skips the reminder check and the callback for
                                    // this answer.
                                    return;
                                }
                                BusStationItem busStationItem = busLineItem.getBusStations().get(index);
                                // At index 0, nextStationIndex keeps its old value, which may
                                // still be -1. Otherwise the index is calibrated against the GPS
                                // fix.
                                if (index > 0) {
                                    nextStationIndex = getNextStationIndex(index, gps.getLatLonPoint());
                                }
                                Timber.d("(下一站)规划为：%d.%s ，校准后：%d.%s", index + 1, busStationItem.getBusStationName()
                                        , (nextStationIndex + 1), getNextStationName(""));
                                // On the last leg only the straight line to the end station
                                // counts, and calcOneStation decides arrival.
                                if (nextStationIndex == endStation) {
                                    distance = AMapUtils.calculateLineDistance(gps.getLatLng(), AMapUtil.convertToLatLng(getEndStation().getLatLonPoint()));
                                    calcOneStation();
                                } else {
                                    // The riding part of the path (total minus walking) plus the
                                    // straight line from the GPS fix to the next station, or to
                                    // the start station while none is known. For example, 3200 m
                                    // total, 200 m walking and 150 m to the next station give 3150
                                    // m.
                                    float distance1 = path.getDistance() - path.getWalkDistance();
                                    float distance2 = AMapUtils.calculateLineDistance(gps.getLatLng(), AMapUtil.convertToLatLng(nextStationIndex < 0 ? getStartStation().getLatLonPoint() : getNextStation().getLatLonPoint()));
                                    distance = distance1 + distance2;
                                }
                                // Only the first answer of a ride sets it, since start resets it
                                // to 0.
                                if (totalDistance == 0) {
                                    totalDistance = distance;
                                }
                                flag = true;
                                break;
                            }
                        }
                        if (flag) {
                            break;
                        }
                    }
                    if (flag) {
                        break;
                    }
                }
            } else {
                // 无规划结果时，若离终点站比上一站离终点站更近，则视为已进入最后一站
                float cur = AMapUtils.calculateLineDistance(AMapUtil.convertToLatLng(busLineItem.getBusStations().get(endStation - 1).getLatLonPoint())
                        , AMapUtil.convertToLatLng(getEndStation().getLatLonPoint()));
                // cur is the straight length of the last segment, from the station before the end
                // to the end. That lookup needs endStation to be at least 1. If the GPS fix is
                // closer to the end than that, the bus is treated as on the last leg.
                distance = AMapUtils.calculateLineDistance(gps.getLatLng(),
                        AMapUtil.convertToLatLng(getEndStation().getLatLonPoint()));
                if (distance < cur) {
                    calcOneStation();
                }
                Timber.e("线路规划失败！");
            }
            // The get-off reminder fires when the stations left equal the user's remind count and
            // the reminder is on for this line. It is checked only while distance is above 0, and
            // remindDown turns the setting off, so it fires once.
            if (distance > 0) {
                Timber.d("Stations:%d,Remind:%d", getStations(), mConfig.getUserPrefs().remindDownNumber().get());
                if (getStations() == mConfig.getUserPrefs().remindDownNumber().get() && isRemind()) {
                    remindDown();
                }
            }
            if (callBack != null) {
                callBack.OnBusLineRouteComplete();
            }
        } else if (errorCode == 27) {
            Timber.e(context.getString(R.string.error_network));
        } else if (errorCode == 32) {
            Timber.e(context.getString(R.string.error_key));
        } else {
            Timber.e(context.getString(R.string.error_other));
        }
    }

    /**
     * Marks the end station as next. Within 50 m the ride counts as arrived. remindEndStation must
     * run before stop, because it shows its notice only while mIsRunning is still true.
     */
    void calcOneStation() {
        nextStationIndex = endStation;
        if (distance < 50) {
            distance = 0;
            remindEndStation();
            stop();
        }
    }

    /**
     * Uses an exact name match. With duplicate names the first index wins, and -1 means no match.
     */
    int getStationIndexByStationName(List<BusStationItem> items, String name) {
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getBusStationName().equals(name)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Decides whether the bus has already passed currentStationIndex. If the bus is farther from
     * the previous station than that station is from the current one, the following station is
     * next; 600 m between them and 700 m from the previous gives currentStationIndex + 1. At the
     * first or last station the index comes back unchanged.
     */
    int getNextStationIndex(int currentStationIndex, LatLonPoint bus) {
        BusStationItem lastStation = null, nextStation = null;
        if (currentStationIndex > 0) {
            lastStation = busLineItem.getBusStations().get(currentStationIndex - 1);
        }
        if (currentStationIndex + 1 < busLineItem.getBusStations().size()) {
            nextStation = busLineItem.getBusStations().get(currentStationIndex + 1);
        }
        BusStationItem currentStation = busLineItem.getBusStations().get(currentStationIndex);
        if (lastStation != null && nextStation != null) {
            float distance = AMapUtils.calculateLineDistance(AMapUtil.convertToLatLng(lastStation.getLatLonPoint())
                    , AMapUtil.convertToLatLng(currentStation.getLatLonPoint()));
            float distanceFromLast = AMapUtils.calculateLineDistance(AMapUtil.convertToLatLng(bus), AMapUtil.convertToLatLng(lastStation.getLatLonPoint()));
            if (distanceFromLast > distance) {
                currentStationIndex++;
            }
        }
        return currentStationIndex;
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
    }

    public void remindDown() {
        //重置
        mConfig.getUserPrefs().edit().isRemindDown().put(false).apply();
        // Posting with delay 0 runs the dialog and speech on the handler's thread. The count
        // spoken, end minus next plus one, matches getStations whenever distance is above 0, the
        // only case that leads here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String warning = String.format("%s距离%s还有%d站",
                        busLine.getName(),
                        busLineItem.getBusStations().get(endStation).getBusStationName(),
                        endStation - Math.max(getNextStationIndex(), 0) + 1);
                ttsManager = TTSController.getInstance(context.getApplicationContext());
                ttsManager.init();
                ttsManager.startSpeaking();
                ttsManager.playText(warning);
                Timber.d("create....");
                dialog = new AlertDialog.Builder(context)
                        .setTitle("提示").setMessage(warning)
                        .setIconAttribute(android.R.attr.alertDialogIcon)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ttsManager.stopSpeaking();
                            }
                        }).create();
                Timber.d("show....");
                dialog.show();
                Timber.d("ok!");
            }
        }, 0);
    }

    public void remindEndStation() {
        // Acts only while running. stop comes first so the loop sends no further queries, and the
        // notice is posted to the handler as in remindDown.
        if (mIsRunning) {
            stop();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String warning = String.format("您已到达%s", busLineItem.getBusStations().get(endStation).getBusStationName());
                    dialog = new AlertDialog.Builder(context)
                            .setTitle("提示").setMessage(warning)
                            .setIconAttribute(android.R.attr.alertDialogIcon)
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ttsManager.stopSpeaking();
                                }
                            }).create();
                    dialog.show();
                    ttsManager = TTSController.getInstance(context.getApplicationContext());
                    ttsManager.init();
                    ttsManager.startSpeaking();
                    ttsManager.playText(warning);
                }
            }, 0);
        }
    }

    /**
     * Every 3 seconds it asks for a bus route from the current GPS position to the end station,
     * and the answer arrives in onBusRouteSearched. routing is set before the query and cleared by
     * the callback. While it is still set, the loop pauses 100 ms more before the next query. The
     * loop ends after its current sleep once mIsRunning is false or another loop has replaced it.
     */
    class MyThread extends Thread {
        @Override
        public void run() {
            while (mIsRunning && thread == this) {
                if (routing) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Timber.d("busRouteSearch,%f,%f", gps.getLat(), gps.getLng());
                routing = true;
                // Each pass builds a new RouteSearch with this object as listener, routed from the
                // latest GPS fix to the end station.
                RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(gps.getLatLonPoint(), getEndStation().getLatLonPoint());
                RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, 5,
                        gps.getCity(), 1);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
                RouteSearch search = new RouteSearch(context);
                search.setRouteSearchListener(SingleBusCalculation.this);
                search.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * OnBusLineRouteComplete is called after each answer with code 0, unless the planned departure
     * station was not found on the line.
     */
    public interface CallBack {
        public void OnBusLineRouteComplete();
    }
}
