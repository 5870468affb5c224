/*
 * Keyword search screen. While the text field is empty it shows saved search history from
 * PoiCache, with a clear-all footer and right-swipe rows. Typed text starts a bus-line search and
 * a place search in the gps city, and both append their results into mVos for the adapter. Tapping
 * an entry records it in the history and opens either bus line details or a search for bus stops
 * around the place.
 */
package com.altetro.tyxapp.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.android.wave.annotation.utils.DLog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.altetro.tyxapp.APP;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.adapter.PoiQueryAdapter;
import com.altetro.tyxapp.bean.XLatLon;
import com.altetro.tyxapp.bean.XPosition;
import com.altetro.tyxapp.cache.PoiCache;
import com.altetro.tyxapp.cache.bean.SearchPoiHistorys;
import com.altetro.tyxapp.util.SystemUtil;
import com.altetro.tyxapp.vo.QueryVo;
import com.privolor.lib.SwipeListView;
import com.privolor.lib.pull.PullToRefreshSwipeListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import timber.log.Timber;

/**
 * 关键字查询
 */
@EActivity(R.layout.activity_query_view)
public class PoiQueryActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener, BusLineSearch.OnBusLineSearchListener
        , PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    /**
     * Latest place query. onPoiSearched compares each result's query with it, so results from a
     * superseded keyword are ignored.
     */
    PoiSearch.Query mPoiQuery;
    PoiSearch mPoiSearch;

    /**
     * Latest bus-line search and query. onBusLineSearched compares results against mBusLineQuery
     * in the same way.
     */
    BusLineSearch busLineSearch;
    BusLineQuery mBusLineQuery;

    @ViewById(R.id.mEvQuery)
    EditText mEvQuery;

    @ViewById(R.id.mIvClear)
    ImageView mIvClear;

    @ViewById(R.id.mTvBack)
    TextView mTvBack;

    @ViewById(R.id.mLVKeyword)
    PullToRefreshSwipeListView mLVKeyword;
    /**
     * Inner list taken from the pull-to-refresh wrapper in onAfterViews. The footer, adapter,
     * click listener and swipe mode are all applied to it, not to the wrapper.
     */
    SwipeListView mListView;

    /**
     * Footer row added once in onAfterViews. Its clear button is shown only while history entries
     * are listed.
     */
    public View mFooterView;
    public TextView mFooterViewTVClear;
    @App
    public APP mApp;

    /**
     * Page size for both searches. Only page 0 is ever requested here, so each search returns at
     * most 30 items.
     */
    final int PAGE_COUNT = 30;

    /**
     * Keyword read by doQueryBusLine and doQueryPoi, so it must be assigned before they are
     * called.
     */
    String mKeyword = "";
    PoiQueryAdapter mAdapter;
    /**
     * Backing list shared by reference with the adapter. It holds either history entries or search
     * results, and each change is followed by notifyDataSetChanged.
     */
    List<QueryVo> mVos;

    /**
     * Built in the constructor so the list exists before onAfterViews hands it to the adapter.
     */
    public PoiQueryActivity() {
        mVos = new ArrayList<>();
    }

    @AfterViews
    void onAfterViews() {
        Timber.d("initView");
        mListView = mLVKeyword.getRefreshableView();

        mFooterView = View.inflate(this, R.layout.item_clear_all_view, null);
        mFooterViewTVClear = (TextView) mFooterView.findViewById(R.id.mBtnClears);
        mFooterViewTVClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DLog.d("清除全部历史记录");
                clearAllHistory();
            }
        });
        // The footer is added before setAdapter, so it appears as the list's last row.
        mListView.addFooterView(mFooterView);

        mAdapter = new PoiQueryAdapter(this, mVos);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // Setting empty text notifies the text watcher, so onAfterTextChange runs and fills the
        // list with history at start-up.
        onClear();
    }

    @Click(R.id.mTvBack)
    void onBack() {
        // Back with text in the field only clears it, which brings the history back. A second back
        // on the empty field closes the screen.
        String temp = mEvQuery.getText().toString();
        if (!SystemUtil.isEmpty(temp)) {
            onClear();
        } else {
            finish();
        }
    }

    @Click(R.id.mIvClear)
    void onClear() {
        mEvQuery.setText("");
    }

    @AfterTextChange(R.id.mEvQuery)
    void onAfterTextChange() {
        String temp = mEvQuery.getText().toString();
        if (SystemUtil.isEmpty(temp)) {
            mIvClear.setVisibility(View.GONE);
            // A non-null cache means history has been saved before. It is copied into mVos rather
            // than shared.
            if (PoiCache.getInstance(this).getCache() != null) {
                mFooterViewTVClear.setVisibility(View.VISIBLE);
                mVos.clear();
                mVos.addAll(PoiCache.getInstance(this).getCache().getHistorys());
                mAdapter.notifyDataSetChanged();
                // Only history rows can be swiped, and only to the right. Search results use
                // SWIPE_NONE.
                mListView.setSwipeMode(SwipeListView.SWIPE_RIGHT);
            } else {
                mFooterViewTVClear.setVisibility(View.GONE);
                mVos.clear();
                mAdapter.notifyDataSetChanged();
                mListView.setSwipeMode(SwipeListView.SWIPE_NONE);
            }
        } else {
            // Old results are dropped, then two searches start together. Each callback appends its
            // own results, so bus lines and places end up in whichever order the callbacks arrive;
            // results of an earlier keyword's searches are dropped.
            mKeyword = temp;
            mVos.clear();
            mAdapter.notifyDataSetChanged();
            doQueryBusLine();
            doQueryPoi();
            mIvClear.setVisibility(View.VISIBLE);
            mFooterViewTVClear.setVisibility(View.GONE);
            mListView.setSwipeMode(SwipeListView.SWIPE_NONE);
        }
    }

    /**
     * Searches bus lines by name in the gps city, first page, up to PAGE_COUNT lines.
     */
    public void doQueryBusLine() {
        mBusLineQuery = new BusLineQuery(mKeyword, BusLineQuery.SearchType.BY_LINE_NAME, gps.getCity());
        mBusLineQuery.setPageNumber(0);
        mBusLineQuery.setPageSize(PAGE_COUNT);
        busLineSearch = new BusLineSearch(this, mBusLineQuery);
        busLineSearch.setOnBusLineSearchListener(this);
        busLineSearch.searchBusLineAsyn();
    }

    /**
     * Searches places by keyword in the gps city, first page, up to PAGE_COUNT places.
     */
    private void doQueryPoi() {
        Timber.d("doQueryPoi");
        mPoiQuery = new PoiSearch.Query(mKeyword, null, gps.getCity());
        mPoiQuery.setPageNum(0);
        mPoiQuery.setPageSize(PAGE_COUNT);
        mPoiSearch = new PoiSearch(this, mPoiQuery);
        mPoiSearch.setOnPoiSearchListener(this);
        mPoiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int code) {
        Timber.d("onPoiSearched");
        closeLoading();
        // Code 0 is success. Items are added only when the result belongs to the current
        // mPoiQuery, but the adapter is refreshed in every case.
        if (code == 0 && poiResult != null && poiResult.getPois() != null && poiResult.getQuery().equals(mPoiQuery)) {
            List<PoiItem> items = poiResult.getPois();
            for (PoiItem item : items) {
                Timber.d("PoiItem:%s", item.getTitle());
                mVos.add(new QueryVo(item));
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onBusLineSearched(BusLineResult busLineResult, int code) {
        Timber.d("onBusLineSearched");
        // Same acceptance rule as onPoiSearched, applied to the current mBusLineQuery.
        if (code == 0 && busLineResult != null && busLineResult.getBusLines() != null && busLineResult.getQuery().equals(mBusLineQuery)) {
            List<BusLineItem> items = busLineResult.getBusLines();
            for (BusLineItem item : items) {
                Timber.d("BusLineItem:%s", item.getBusLineName());
                mVos.add(new QueryVo(item));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Removes the persisted history, then empties the visible list and hides the footer button.
     */
    public void clearAllHistory() {
        PoiCache.getInstance(this).del();
        mFooterViewTVClear.setVisibility(View.GONE);
        mVos.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
        Timber.d("onLVItemClick,i:%d", i);
        // The tapped position indexes mVos directly.
        QueryVo vo = mVos.get(i);

        // The history container is created on the first selection, so getCache is non-null from
        // here on.
        if (PoiCache.getInstance(this).getCache() == null) {
            PoiCache.getInstance(this).setData(new SearchPoiHistorys());
        }
        // Each tap appends the entry and saves, even when the same entry is already in the
        // history.
        PoiCache.getInstance(this).getCache().getHistorys().add(vo);
        PoiCache.getInstance(this).save();
        // Type 0 entries carry bus line data and open the line details. Every other type carries
        // coordinates and opens a bus-stop search around that point.
        if (vo.getType() == 0) {
            BusLineDetailActivity_.intent(this)
                    .busLineName(vo.getName())
                    .originatingStation(vo.getOriginatingStation())
                    .terminalStation(vo.getTerminalStation())
                    .start();

        } else {
            //查看周边公交站信息
            PoiViewActivity_.intent(this).keyword("公交站")
                .position(new XPosition(vo.getAddressName(), new XLatLon(vo.getLatitude(), vo.getLongitude())))
                .start();
        }
    }
}
