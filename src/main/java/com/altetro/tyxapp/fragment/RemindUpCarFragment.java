/*
 * Shows the signed-in user's boarding reminders in a pull-to-refresh list and adds the live
 * next-station number of each reminder's bus to its row. initView builds a shared list and map,
 * hands both to the adapter and loads the reminders. A successful non-empty load starts the
 * BusClient. Its OnConnected callback turns the current reminders into station queries, and each
 * position update numbered 1 is written into mLineInfo for the adapter to read. The delete button
 * asks the server to cancel reminders and, on success, empties both collections and swaps in a
 * fresh client.
 */
package com.altetro.tyxapp.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.altetro.tyxapp.MainActivity;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.UserPrefs_;
import com.altetro.tyxapp.activity.BusLineDetailActivity_;
import com.altetro.tyxapp.adapter.RemindUpCarAdapter;
import com.altetro.tyxapp.cache.BusLineCache;
import com.altetro.tyxapp.core.BusClient;
import com.altetro.tyxapp.core.QueryBusParams;
import com.altetro.tyxapp.coustom.XListView;
import com.altetro.tyxapp.dialog.XToast;
import com.altetro.tyxapp.network.NetworkClient;
import com.altetro.tyxapp.network.resp.ListResponse;
import com.altetro.tyxapp.vo.BusLineVo;
import com.altetro.tyxapp.vo.RemindVO;
import com.altetro.tyxapp.vo.ReponseVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

@EFragment(R.layout.fragment_remindupcar)
public class RemindUpCarFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, BusClient.OnBusLocationCallBack {

    @ViewById(R.id.mLVRemind)
    XListView mLVRemind;
    @ViewById(R.id.mIVBack)
    ImageView mIVBack;
    @ViewById(R.id.mTVDelete)
    TextView mTVDelete;
    @Pref
    UserPrefs_ mUserPrefs;

    /**
     * Reads mRemindVOs and mLineInfo directly, so notifyDataSetChanged must follow each change to
     * either of them.
     */
    RemindUpCarAdapter adapter;
    /**
     * Created once in initView and never reassigned, so the adapter's reference stays valid;
     * reloads clear and refill it instead.
     */
    List<RemindVO> mRemindVOs;
    /**
     * Replaced after a successful delete, so code must read the field when it needs the client
     * rather than keep an earlier reference.
     */
    BusClient mBusClient;
    /**
     * Maps the line string from OnBusLocationChange to that bus's next station number. The
     * adapter holds this same map, so it is only ever changed in place.
     */
    HashMap<String, Integer> mLineInfo;
    /**
     * Bound to the looper of the thread that constructs the fragment; OnBusLocationChange posts
     * its map writes and redraws through it.
     */
    Handler mHandler=new Handler();

    /**
     * Runs once the views are bound. mBusClient and its callback are set up before getReminds
     * because a successful load calls mBusClient.start().
     */
    @AfterViews
    void initView() {
        mRemindVOs = new ArrayList<>();
        mLineInfo = new HashMap<>();
        adapter = new RemindUpCarAdapter(getActivity(), mRemindVOs, mLineInfo);
        mLVRemind.setAdapter(adapter);
        // Only a pull down from the top starts a refresh, which is why onPullUpToRefresh has no
        // body.
        mLVRemind.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mLVRemind.setOnRefreshListener(this);

        mBusClient = new BusClient();
        mBusClient.setOnBusGPSCallBack(this);
        getReminds();
    }

    /**
     * The bus stream belongs to this view and ends with it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBusClient.stop();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull reloads the whole list, but rows are replaced only when the server answers with
        // code 200.
        getReminds();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Opens the menu, anchored on the back icon, only when the host is MainActivity; under any
     * other host the click does nothing.
     */
    @Click(R.id.mIVBack)
    void openMune() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openMenu(mIVBack);
        }
    }

    @Click(R.id.mTVDelete)
    void onDelete() {
        del();
    }

    /**
     * Opens the line detail screen for the tapped reminder with its boarding site, line name and
     * the line's first and last sites.
     */
    @ItemClick(R.id.mLVRemind)
    void onLVRemindItemClick(RemindVO remindVo) {
        BusLineDetailActivity_.intent(getActivity())
                .startStation(remindVo.getSiteName())
                .busLineName(remindVo.getLineName())
                .originatingStation(remindVo.getBeginSite())
                .terminalStation(remindVo.getEndSite()).start();
    }

    /**
     * Shows the loading dialog and asks the server for the user's reminders, sending the stored
     * user id twice along with the token and the fixed values 1 and 1; results arrive in the
     * callbacks below.
     */
    void getReminds() {
        showLoading();
        NetworkClient.createNetworkApi().getRemindList(
                mUserPrefs.userId().get(),
                mUserPrefs.token().get(),
                mUserPrefs.userId().get(),
                1,
                1,
                new Callback<ListResponse<RemindVO>>() {
                    @Override
                    public void success(ListResponse<RemindVO> remindVOListResponse, Response response) {
                        // The refresh indicator and loading dialog are closed on every outcome, in
                        // both callbacks. Nothing is shown, and no feed started, once the user has
                        // left the section.
                        closeLoading();
                        if (getView() == null) {
                            return;
                        }
                        mLVRemind.onRefreshComplete();
                        if (remindVOListResponse.getCode() == 200) {
                            if (remindVOListResponse.getData() != null && remindVOListResponse.getData().size() > 0) {
                                mTVDelete.setVisibility(View.VISIBLE);
                                // Cleared and refilled rather than replaced, because the adapter
                                // holds this exact list object.
                                mRemindVOs.clear();
                                mRemindVOs.addAll(remindVOListResponse.getData());
                                adapter.notifyDataSetChanged();
                                // The list is filled before the feed starts, since OnConnected
                                // builds its queries from mRemindVOs.
                                mBusClient.start();
                            } else {
                                // On a null or empty list the delete button is hidden and rows
                                // from an earlier load are dropped.
                                mTVDelete.setVisibility(View.GONE);
                                mRemindVOs.clear();
                                adapter.notifyDataSetChanged();
                                XToast.show(getActivity(), "没有上车提醒任务");
                            }
                        } else {
                            // A code other than 200 shows the server's message and leaves the
                            // current rows and bus feed as they were.
                            XToast.show(getActivity(), remindVOListResponse.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        closeLoading();
                        if (getView() == null) {
                            return;
                        }
                        mLVRemind.onRefreshComplete();
                        // On a network failure the earlier rows stay in place; only a toast and a
                        // log entry report it.
                        showToaskMsg("加载数据失败！");
                        Timber.e(retrofitError, "加载提醒数据列表失败！");
                    }
                });
    }

    /**
     * Sends the cancel request for the stored user with the token and the fixed values 3 and 1. On
     * code 200 the screen goes back to the empty state; any other code only shows the server's
     * message.
     */
    void del() {
        showLoading();
        NetworkClient.createNetworkApi().delRemindByUser(
                mUserPrefs.userId().get(),
                mUserPrefs.token().get(),
                3,
                mUserPrefs.userId().get(),
                1,
                new Callback<ReponseVo>() {
                    @Override
                    public void success(ReponseVo reponseVo, Response response) {
                        closeLoading();
                        if (reponseVo.getCode() == 200) {
                            XToast.show(getActivity(), "取消成功！");
                            mTVDelete.setVisibility(View.GONE);
                            mBusClient.stop();
                            // A stopped client cannot start again; the next reminders get a new one.
                            mBusClient = new BusClient();
                            mBusClient.setOnBusGPSCallBack(RemindUpCarFragment.this);
                            // Cleared in place, because the adapter shares this map; otherwise old
                            // station numbers would show again if the same lines were loaded
                            // later.
                            mLineInfo.clear();
                            mRemindVOs.clear();
                            adapter.notifyDataSetChanged();
                        } else {
                            XToast.show(getActivity(), reponseVo.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        closeLoading();
                        XToast.show(getActivity(), "取消失败！");
                        Timber.e(retrofitError, "取消提醒失败！");
                    }
                });
    }

    /**
     * Called by the BusClient once it connects. It builds one QueryBusParams per reminder whose
     * line is cached and whose site id is positive, then sends them all in one requestOneByStation
     * call. For example, three reminders where one line id is missing from the cache give a list
     * of two.
     */
    @Override
    public void OnConnected() {
        List<QueryBusParams> paramsList = new ArrayList<>();
        for (RemindVO remindVO : mRemindVOs) {
            // The line's direction comes only from BusLineCache, so a reminder whose line id is
            // not cached is logged and left out of the query.
            BusLineVo busLineVo = BusLineCache.getInstance(getActivity()).getBusLine(remindVO.getLineId());
            if(busLineVo==null){
                Timber.d("LineId=%d",remindVO.getLineId());
                continue;
            }
            // The query sends siteId as it is stored, one-based like the feed's station numbers. A
            // site id of 0 or less names no station, so it is skipped.
            if (remindVO.getSiteId() <= 0) {
                Timber.d("SiteId=%d",remindVO.getSiteId());
                continue;
            }
            // The line name is sent with the two suffix texts removed, paired with the cached
            // direction and the stored site id.
            paramsList.add(new QueryBusParams(remindVO.getLineName().replace("路", "").replace("环线", ""), busLineVo.getDirection(), remindVO.getSiteId()));
        }
        mBusClient.requestOneByStation(paramsList);
    }

    /**
     * Receives one bus position from the BusClient; every field is written to the log, but only
     * line and nextStationNo are kept.
     */
    @Override
    public void OnBusLocationChange(int no, int total, int busId, String line, float longitude, float latitude, int speed, int angle, int nextStationNo, int peoples, boolean status, String date, String time, boolean back, boolean online, String offlineMark, String driverNo, boolean work, boolean update) {
        Timber.d("%d-%d,编号:%d,线路:%s,精度:%f,纬度:%f,速度:%02d,方向:%03d,下一站:%02d,人数:%d,%s %s,%s,%s,离线标识:%s,驾驶员编号:%s,%s,%s"
                , no, total, busId, line, longitude, latitude, speed, angle, nextStationNo, peoples, date, time, back ? "回" : "去",
                online ? "在线" : "离线", offlineMark, driverNo, work ? "在岗" : "离岗", update ? "新" : "旧");
        // Only updates numbered 1 are stored, on the adapter's thread; all others are just logged. A
        // later update for the same line overwrites the earlier station number.
        if (no == 1) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The runnable captures line and nextStationNo as they arrived, and the redraw
                    // then shows the newest value stored for each line.
                    mLineInfo.put(line, nextStationNo);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
