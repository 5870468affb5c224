/*
 * Shows one bus line as a horizontally scrolling single-row grid of stations, places up to three
 * live bus icons on it, and handles collect, boarding-reminder, refresh and boarding actions. All
 * line data comes from getters inherited from BusLineDetailFragment, mainly
 * getMultiBusCalculation(), and onRefreshUI copies it into the views. The action handlers first
 * require getBusLineVo() to be non-null. They then either start an activity for a result, handled
 * by the matching @OnActivityResult method, or call the network API. On success, the callbacks
 * change an icon and write the matching flag back into the shared calculation. initView creates
 * the adapter and the column width before its first refresh, because onRefreshUI uses both.
 */
package com.altetro.tyxapp.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.services.busline.BusStationItem;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.activity.BusLineDetailActivity;
import com.altetro.tyxapp.activity.DrivingActivity_;
import com.altetro.tyxapp.activity.EndStationActivity_;
import com.altetro.tyxapp.activity.LabelActivity_;
import com.altetro.tyxapp.adapter.BusLineDetailListAdapter;
import com.altetro.tyxapp.bean.Config;
import com.altetro.tyxapp.core.BusGPSInfo;
import com.altetro.tyxapp.dialog.XDialog;
import com.altetro.tyxapp.dialog.XToast;
import com.altetro.tyxapp.network.NetworkClient;
import com.altetro.tyxapp.util.AMapUtil;
import com.altetro.tyxapp.util.SystemUtil;
import com.altetro.tyxapp.vo.LableVo;
import com.altetro.tyxapp.vo.ReponseVo;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

@EFragment(R.layout.fragment_bus_line_detail)
public class BusLineDetailListFragment extends BusLineDetailFragment {
    static final int REQUEST_LABEL = 1;
    static final int REQUEST_END_STATION = 2;

    @ViewById(R.id.flDistanceView)
    FrameLayout flDistanceView;

    /**
     * Pixel width of one station column (60dp). It is also the unit for the grid's total width,
     * the scroll offset and the bus icon margins.
     */
    int mBusStaionViewWidth;

    @Bean
    Config mConfig;

    BusLineDetailListAdapter mAdapter;

    @ViewById(R.id.mGVStations)
    GridView mGVStations;

    @ViewById(R.id.mHSVStation)
    HorizontalScrollView mHSVStation;

    @ViewById(R.id.mIVSwitch)
    ImageView mIVSwitch;

    @ViewById(R.id.mIVUpCarNotice)
    ImageView mIVUpCarNotice;

    @ViewById(R.id.mIVCollect)
    ImageView mIVCollect;

    @ViewById(R.id.mTVTitle)
    TextView mTVTitle;

    @ViewById(R.id.mTVBus)
    TextView mTVBus;

    @ViewById(R.id.mTVBusLine)
    TextView mTVBusLine;

    @ViewById(R.id.mTVBusLineTime)
    TextView mTVBusLineTime;

    @ViewById(R.id.mTVBusLinePrice)
    TextView mTVBusLinePrice;

    @ViewById(R.id.mTVStartStation)
    TextView mTVStartStation;

    /**
     * Local list that the adapter is bound to. It is cleared and refilled in place rather than
     * replaced, so the adapter keeps the same list instance.
     */
    List<BusStationItem> busStationItems = new ArrayList<>();

    /**
     * The three bus text rows are paired by index with the three icons below, and the refresh loop
     * relies on both lists having the same size.
     */
    @ViewsById({R.id.mTVBus1, R.id.mTVBus2, R.id.mTVBus3})
    List<TextView> mTVBusViews;

    @ViewsById({R.id.mTVBusIcon1, R.id.mTVBusIcon2, R.id.mTVBusIcon3})
    List<TextView> mTVBusIconViews;

    @AfterViews
    public void initView() {
        // The adapter receives busStationItems itself, so later changes to that list reach it
        // through notifyDataSetChanged.
        mAdapter = new BusLineDetailListAdapter(getActivity(), busStationItems, getMultiBusCalculation());
        mGVStations.setAdapter(mAdapter);
        // Must be set before the first refresh, because the grid width and icon offsets are
        // multiples of this value.
        mBusStaionViewWidth = SystemUtil.dpToPx(getActivity(), 60);
        refresh();
    }

    @Override
    public void onRefreshUI() {
        // Any exception anywhere in the refresh is caught and printed, so views updated before the
        // failing step keep their new values.
        try {
            mTVBusLine.setText(getBusLineName());
            mTVBusLineTime.setText(getBusLineTime());
            mTVBusLinePrice.setText(getBusPrice());
            mTVStartStation.setText(getStartStationName());

            mIVSwitch.setVisibility(getMultiBusCalculation().isSwitch() ? View.VISIBLE : View.GONE);

            // The station strip is rebuilt only when nothing is loaded yet or when the first
            // station id differs, for example after switching direction. Otherwise the existing
            // columns are kept.
            if (busStationItems.size() == 0 || (busStationItems.size() > 0 && getBusStations().size() > 0 && !busStationItems.get(0).getBusStationId().equals(getBusStations().get(0).getBusStationId()))) {
                busStationItems.clear();
                busStationItems.addAll(getBusStations());
                mGVStations.setNumColumns(getBusStations().size());

                // The grid is as wide as all its columns together. For example, 20 stations at a
                // 180px column width give a 3600px grid, which the HorizontalScrollView then
                // scrolls.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mBusStaionViewWidth * getBusStations().size(),
                        ViewGroup.LayoutParams.MATCH_PARENT);
                mGVStations.setColumnWidth(mBusStaionViewWidth);
                mGVStations.setLayoutParams(lp);
                onScroolToStartSation();
            }
            // Runs on every refresh, not only after a rebuild, so start-station highlighting and
            // other adapter state are redrawn.
            mAdapter.notifyDataSetChanged();

            mIVUpCarNotice.setImageResource(getMultiBusCalculation().isUpRemind() ? R.mipmap.btn_remind_up_on : R.mipmap.btn_remind_up_off);
            mIVCollect.setImageResource(getMultiBusCalculation().isCollect() ? R.mipmap.btn_collect_on : R.mipmap.btn_collect_off);

            // Row i shows the text for bus i. Its icon is placed only if bus info exists at index
            // i; otherwise it is made INVISIBLE, which keeps its layout space.
            for (int i = 0; i < mTVBusViews.size(); i++) {
                mTVBusViews.get(i).setText(getStationsAndDuration(i));

                if (getMultiBusCalculation().getBusInfo().size() > i) {
                    BusGPSInfo info = getMultiBusCalculation().getBusInfo().get(i);
                    int left = 0;
                    // If the next station index is 0 or less, left stays 0 and the icon sits
                    // centred over the first column.
                    if (info.getNextStationIndex() > 0) {
                        // Place the bus icon between its last and next station, proportional to the distance covered
                        left = info.getLastStationIndex() * mBusStaionViewWidth;
                        // Straight-line distance in metres between the bus's last and next
                        // stations, taken from the line item's station coordinates.
                        float toNextStationTotaldistance = AMapUtils.calculateLineDistance(AMapUtil.convertToLatLng(
                                        getMultiBusCalculation().getBusLineItem().getBusStations().get(info.getLastStationIndex()).getLatLonPoint()),
                                AMapUtil.convertToLatLng(getMultiBusCalculation().getBusLineItem().getBusStations().get(info.getNextStationIndex()).getLatLonPoint()));
                        float busToNextStationTotaldistance = AMapUtils.calculateLineDistance(info.getLatLng(),
                                AMapUtil.convertToLatLng(getMultiBusCalculation().getBusLineItem().getBusStations().get(info.getNextStationIndex()).getLatLonPoint()));

                        // The offset inside the segment is added only when the bus is nearer to
                        // the next station than the segment is long. This also skips a zero-length
                        // segment, so the division below never divides by zero.
                        if (busToNextStationTotaldistance < toNextStationTotaldistance) {
                            // Fraction of the segment already covered. For example, with a 400 m
                            // segment and the bus 100 m from the next station, the fraction is
                            // (400-100)/400 = 0.75.
                            double distance = (toNextStationTotaldistance - busToNextStationTotaldistance) / toNextStationTotaldistance;
                            // The compound assignment truncates to int. With a 180px column and a
                            // fraction of 0.75, left grows by 135px.
                            left += mBusStaionViewWidth * distance;
                        }
                    }

                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTVBusIconViews.get(i).getLayoutParams();
                    // Half a column is added and half the icon width subtracted, so the icon is
                    // centred on the computed point rather than starting at it.
                    lp.leftMargin = left + mBusStaionViewWidth / 2 - mTVBusIconViews.get(i).getWidth() / 2;
                    mTVBusIconViews.get(i).setLayoutParams(lp);

                    mTVBusIconViews.get(i).setVisibility(View.VISIBLE);
                } else {
                    mTVBusIconViews.get(i).setVisibility(View.INVISIBLE);
                }
            }

            if (getMultiBusCalculation().getBusInfo().size() > 0) {
                // Counts the stations the first bus has left to reach the start station. For
                // example, start index 8 and next index 5 give 8-5+1 = 4. A bus already past the
                // start gives 0 or a negative number.
                int stations = getStartStationIndex() - getMultiBusCalculation().getBusInfo().get(0).getNextStationIndex() + 1;
                mTVBus.setText(String.valueOf(stations));
            } else {
                mTVBus.setText("-");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click(R.id.mIVCollect)
    void onCollect() {
        // Without a bus line record there are no real-time features, so each action handler shows
        // this toast and stops.
        if (getMultiBusCalculation().getBusLineVo() == null) {
            XToast.show(getActivity(), "抱歉，当前线路暂未开通实时信息！");
            return;
        }

        // When the line is not yet collected, the user first picks a label, and the result arrives
        // in onRequestLabelResult. When it is already collected, it is deleted directly.
        if (!getMultiBusCalculation().isCollect()) {
            LabelActivity_.intent(getActivity()).mCanSelected(true).startForResult(REQUEST_LABEL);
        } else {
            delCollection();
        }
    }

    @Click(R.id.mIVRefresh)
    void onRefresh() {
        if (getMultiBusCalculation().getBusLineVo() == null) {
            XToast.show(getActivity(), "抱歉，当前线路暂未开通实时信息！");
            return;
        }

        Timber.d("onRefresh");
        // No request is made here. After two seconds the view is simply re-rendered from whatever
        // the shared calculation currently holds, and the dialog is closed.
        XDialog.show(getActivity(), true, "正在加载数据...");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefreshUI();
                XDialog.close();
            }
        }, 2000);
    }

    @Click(R.id.mIVUpCarNotice)
    void onUpCarNotice() {
        if (getMultiBusCalculation().getBusLineVo() == null) {
            XToast.show(getActivity(), "抱歉，当前线路暂未开通实时信息！");
            return;
        }
        // Toggles the reminder according to the current flag, which the network callbacks change
        // only on success.
        if (!getMultiBusCalculation().isUpRemind()) {
            addRemind();
        } else {
            delRemind();
        }

    }

    @Click(R.id.mIVConfirmUpCar)
    void onConfirmUpCar() {
        if (getMultiBusCalculation().getBusLineVo() == null) {
            XToast.show(getActivity(), "抱歉，当前线路暂未开通实时信息！");
            return;
        }

        // EndStationActivity receives the line and the start station index. The chosen end station
        // comes back in onRequestEndStationResult.
        EndStationActivity_.intent(getActivity())
                .mLine(getBusLine())
                .mStartStation(getStartStationIndex())
                .startForResult(REQUEST_END_STATION);
    }

    @Click(R.id.mIVSwitch)
    void onSwitch() {
        ((BusLineDetailActivity)getActivity()).switchStation();
    }

    @OnActivityResult(REQUEST_LABEL)
    void onRequestLabelResult(int resultCode, @OnActivityResult.Extra("Label") LableVo label) {
        // A cancelled pick or a missing label adds nothing.
        if (resultCode == Activity.RESULT_OK && label != null) {
            addCollection(label);
        }
    }

    @OnActivityResult(REQUEST_END_STATION)
    void onRequestEndStationResult(int resultCode, @OnActivityResult.Extra("EndStation") int endStation) {
        Timber.d("onRequestEndStationResult");
        if (resultCode == Activity.RESULT_OK) {
            Timber.d("endStation:%d", endStation);
            // A negative end station is ignored. Otherwise navigation starts with the start and
            // end indices, the line data and the current collect flag.
            if (endStation >= 0) {
                DrivingActivity_.intent(getActivity())
                        .startStation(getStartStationIndex())
                        .endStation(endStation)
                        .busLineItem(getBusLine())
                        .busLine(getMultiBusCalculation().getBusLineVo())
                        .collect(getMultiBusCalculation().isCollect())
                        .start();
            }
        }
    }

    /**
     * AndroidAnnotations posts this to the main thread one second after it is called. The null
     * checks cover views that are gone by the time it runs.
     */
    @UiThread(delay = 1000)
    void onScroolToStartSation() {
        try {
            if (mHSVStation != null && mGVStations != null) {
                Timber.d("onScroolToStartSation = " + getStartStationIndex());

                // Keeps up to three stations visible to the left of the start station. For
                // example, start index 7 scrolls to 4 columns, and start index 1 is clamped to 0.
                int position = getStartStationIndex() - 3;
                if (position < 0) position = 0;
                Timber.d("position = " + position);
                mHSVStation.setScrollX(position * mGVStations.getColumnWidth());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ItemClick(R.id.mGVStations)
    void mGVStationsItemClick(int position) {
        Timber.d("mGVStationsItemClick:" + position);
        // Tapping a column makes it the start station. The remaining-stations count in mTVBus is
        // not recomputed until the next onRefreshUI.
        getMultiBusCalculation().setStartStationIndex(position);
        mTVStartStation.setText(getStartStationName());
        mAdapter.notifyDataSetChanged();
    }

    void addRemind() {
        // The user id is sent twice. The start station is sent as a 1-based number (index + 1)
        // together with its name, both taken from getBusStations().
        showLoading("正在添加上车提醒...");
        NetworkClient.createNetworkApi()
                .addRemind(mConfig.getUserPrefs().userId().get(), mConfig.getUserPrefs().token().get(),
                        mConfig.getUserPrefs().userId().get(), getMultiBusCalculation().getBusLineVo().getId(),
                        getStartStationIndex() + 1, getBusStations().get(getStartStationIndex()).getBusStationName(), 1,
                        new Callback<ReponseVo>() {

                            @Override
                            public void success(ReponseVo reponseVo, Response response) {
                                closeLoading();
                                // Success is signalled by code 200 in the response body. Any other
                                // code shows the server message, while transport errors go to
                                // failure().
                                if (reponseVo.getCode() == 200) {
                                    showToaskMsg("添加提醒成功！");
                                    mIVUpCarNotice.setImageResource(R.mipmap.btn_remind_up_on);
                                    // The local flag changes only after the server accepts, so the
                                    // next tap on the toggle matches the server's state.
                                    getMultiBusCalculation().setUpRemind(true);
                                } else {
                                    XToast.show(getActivity(), R.string.error_other, reponseVo.getMessage());
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                closeLoading();
                                showToaskMsg("添加提醒失败！");
                                Timber.e(error, "添加提醒失败！");
                            }
                        });
    }

    void delRemind() {
        // The reminder is removed by user id and line id; the start station is not sent.
        NetworkClient.createNetworkApi()
                .delRemind(mConfig.getUserPrefs().userId().get(), mConfig.getUserPrefs().token().get(),
                        2, 0, mConfig.getUserPrefs().userId().get(), getMultiBusCalculation().getBusLineVo().getId(), 1,
                        new Callback<ReponseVo>() {

                            @Override
                            public void success(ReponseVo reponseVo, Response response) {
                                closeLoading();
                                if (reponseVo.getCode() == 200) {
                                    showToaskMsg("取消提醒成功！");
                                    // The icon and the flag are switched off only on success, so a
                                    // failed request leaves the reminder shown as active.
                                    mIVUpCarNotice.setImageResource(R.mipmap.btn_remind_up_off);
                                    getMultiBusCalculation().setUpRemind(false);
                                } else {
                                    XToast.show(getActivity(), R.string.error_other, reponseVo.getMessage());
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                closeLoading();
                                showToaskMsg("取消提醒失败！");
                                Timber.e(error, "取消提醒失败！");
                            }
                        });
    }

    void addCollection(LableVo lableVo) {
        // Links the line to the label chosen in LabelActivity, using the label id and the line
        // record id.
        NetworkClient.createNetworkApi()
                .addCollection(mConfig.getUserPrefs().userId().get(), mConfig.getUserPrefs().token().get(),
                        mConfig.getUserPrefs().userId().get(), lableVo.getId(), getMultiBusCalculation().getBusLineVo().getId(),
                        new Callback<ReponseVo>() {

                            @Override
                            public void success(ReponseVo reponseVo, Response response) {
                                closeLoading();
                                if (reponseVo.getCode() == 200) {
                                    showToaskMsg("收藏成功！");
                                    mIVCollect.setImageResource(R.mipmap.btn_collect_on);
                                    // After this, onCollect takes the delete branch on the next
                                    // tap.
                                    getMultiBusCalculation().setCollect(true);
                                } else {
                                    XToast.show(getActivity(), R.string.error_other, reponseVo.getMessage());
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                closeLoading();
                                Timber.e(error, "收藏失败!");
                                showToaskMsg("收藏失败!");
                            }
                        });
    }

    void delCollection() {
        // The collection is removed by user id and line id, so the label is not needed here.
        NetworkClient.createNetworkApi()
                .delCollectionByLineId(mConfig.getUserPrefs().userId().get(), mConfig.getUserPrefs().token().get(),
                        3, mConfig.getUserPrefs().userId().get(), getMultiBusCalculation().getBusLineVo().getId(),
                        new Callback<ReponseVo>() {

                            @Override
                            public void success(ReponseVo reponseVo, Response response) {
                                closeLoading();
                                if (reponseVo.getCode() == 200) {
                                    showToaskMsg("取消收藏！");
                                    mIVCollect.setImageResource(R.mipmap.btn_collect_off);
                                    // Clearing the flag sends the next tap back through the label
                                    // picker.
                                    getMultiBusCalculation().setCollect(false);
                                } else {
                                    XToast.show(getActivity(), R.string.error_other, reponseVo.getMessage());
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                closeLoading();
                                Timber.e(error, "取消收藏异常!");
                                showToaskMsg("取消收藏失败!");
                            }
                        });
    }
}
