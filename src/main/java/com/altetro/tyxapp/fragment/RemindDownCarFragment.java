/*
 * Shows the progress of the saved get-off reminder for one bus line. When the reminder flag in
 * user prefs is set, initView points the SingleBusCalculation from getInstance at the cached line
 * and the stored start and end stations, starts an AMap bus-line search by line name in the
 * current city, and binds the adapter. Otherwise it only shows a toast. The search result is
 * matched by first and last station, handed to the calculation and started; the completion
 * callback then refreshes the list. The callback is set again in onResume and cleared in onPause.
 */
package com.altetro.tyxapp.fragment;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.ListView;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.altetro.tyxapp.MainActivity;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.activity.DrivingActivity_;
import com.altetro.tyxapp.adapter.RemindDownCarAdapter;
import com.altetro.tyxapp.bean.Config;
import com.altetro.tyxapp.cache.BusLineCache;
import com.altetro.tyxapp.core.SingleBusCalculation;
import com.altetro.tyxapp.coustom.XListView;
import com.altetro.tyxapp.dialog.XToast;
import com.altetro.tyxapp.util.SystemUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import timber.log.Timber;

@EFragment(R.layout.fragment_reminddowncar)
public class RemindDownCarFragment extends BaseFragment implements BusLineSearch.OnBusLineSearchListener, PullToRefreshBase.OnRefreshListener2<ListView>, SingleBusCalculation.CallBack {
    @ViewById(R.id.mIVBack)
    ImageView mIVBack;
    @ViewById(R.id.mLVRemind)
    XListView mLVRemind;

    @Bean
    Config mConfig;

    RemindDownCarAdapter adapter;
    BusLineQuery mQuery;
    BusLineSearch mSearch;
    SingleBusCalculation singleBusCalculation;

    @AfterViews
    void initView() {
        // When the flag is off, adapter and singleBusCalculation stay null, and onResume and
        // onPause skip their work.
        if (mConfig.getUserPrefs().isRemindDown().get()) {
            int busLineId = mConfig.getUserPrefs().remindDownLineId().get();
            singleBusCalculation = SingleBusCalculation.getInstance(getActivity(), mConfig);
            singleBusCalculation.setBusLine(BusLineCache.getInstance(getActivity()).getBusLine(busLineId));
            singleBusCalculation.setStartStation(mConfig.getUserPrefs().remindDownStartSiteId().get());
            singleBusCalculation.setEndStation(mConfig.getUserPrefs().remindDownSite().get());
            singleBusCalculation.setCallBack(this);
            getBusLineDetail();
            adapter = new RemindDownCarAdapter(getActivity(), singleBusCalculation);
            mLVRemind.setAdapter(adapter);
            mLVRemind.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mLVRemind.setOnRefreshListener(this);
        } else {
            XToast.show(getActivity(), "没有下车提醒任务！");
        }
    }

    void getBusLineDetail() {
        Timber.d("city:%s,BusLineName:%s", gps.getCity(), singleBusCalculation.getBusLine().getName());
        // A name search in one city can return several items for the same line name, such as both
        // directions, which is why onBusLineSearched filters the result.
        mQuery = new BusLineQuery(singleBusCalculation.getBusLine().getName(), BusLineQuery.SearchType.BY_LINE_NAME, gps.getCity());
        mSearch = new BusLineSearch(getActivity(), mQuery);
        mSearch.setOnBusLineSearchListener(this);
        mSearch.searchBusLineAsyn();
    }

    @Override
    public void onBusLineSearched(BusLineResult busLineResult, int rCode) {
        Timber.d("onBusLineSearched");
        // A non-zero code is only logged, through SystemUtil's message text, and the list stays as
        // it was.
        if (rCode != 0) {
            Timber.e(SystemUtil.getGaodeErrorCodeMsg(rCode));
        } else {
            // Chooses the direction whose origin and terminal match the begin and end sites of the
            // cached line.
            BusLineItem busLineItem = getLineByOriginatingAndTerminalStationName(busLineResult.getBusLines(), singleBusCalculation.getBusLine().getBeginSite(), singleBusCalculation.getBusLine().getEndSite());
            if (busLineItem == null) {
                Timber.e("没有找到“%s”路信息！", singleBusCalculation.getBusLine().getName());
            } else {
                singleBusCalculation.setBusLineItem(busLineItem);
                if(singleBusCalculation != null)
                {
                    singleBusCalculation.start();
                }
            }
        }
    }

    /**
     * Linear scan in which the first exact match on both station names wins; an empty list or no
     * match returns null.
     */
    BusLineItem getLineByOriginatingAndTerminalStationName(List<BusLineItem> busLineItems, String originatingStation, String terminalStation) {
        for (int i = 0; i < busLineItems.size(); i++) {
            BusLineItem busLineItem = busLineItems.get(i);
            if (busLineItem.getOriginatingStation().equals(originatingStation) && busLineItem.getTerminalStation().equals(terminalStation)) {
                return busLineItem;
            }
        }
        return null;
    }

    /**
     * Left empty; with PULL_FROM_START, a pull ends only when OnBusLineRouteComplete calls
     * onRefreshComplete.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Click(R.id.mIVBack)
    void openMune() {
        // The menu opens only when the fragment is hosted in MainActivity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity)getActivity()).openMenu(mIVBack);
        }
    }

    @ItemClick(R.id.mLVRemind)
    void onLVRemindItemClick(SingleBusCalculation singleBusCalculation) {

        if (singleBusCalculation != null) {
            DrivingActivity_.intent(getActivity()).start();
        }
    }

    @Override
    public void onResume() {
        Timber.d("onResume");
        super.onResume();
        if(singleBusCalculation != null)
        {
            singleBusCalculation.setCallBack(this);
            // Passes the current activity again, because the calculation may still hold the
            // context from an earlier activity.
            singleBusCalculation.setContext(getActivity());
        }
    }

    @Override
    public void onPause() {
        Timber.d("onDestroyView");
        super.onPause();
        if(singleBusCalculation != null)
        {
            // While paused, completion callbacks are not delivered, so they cannot update this
            // fragment's list.
            singleBusCalculation.setCallBack(null);
        }
    }

    @Override
    public void onDestroyView() {
        Timber.d("onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void OnBusLineRouteComplete() {
        Timber.d("OnBusLineRouteComplete");
        // A new Handler uses the calling thread's Looper, and a delay of 0 defers the list update
        // until the current message has finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                mLVRemind.onRefreshComplete();
            }
        }, 0);
    }
}
