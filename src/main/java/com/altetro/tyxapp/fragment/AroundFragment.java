/*
 * Shows the around-me section: a header of category labels fetched from the server, an
 * advertisement banner, and a paged list of nearby places from an AMap POI search. initView sets
 * up the banner and list and then requests both ads and labels. A successful label load rebuilds
 * the header and only then starts the place search, so the list fills after the labels arrive.
 * mDatas is shared with AroundAdapter, so each change to it is followed by notifyDataSetChanged.
 * Pull-down clears the list and repeats the label-then-search chain, while pull-up fetches the
 * next page of the current query.
 */
package com.altetro.tyxapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.android.wave.annotation.convenientbaner.CBPageAdapter;
import com.android.wave.annotation.convenientbaner.CBViewHolderCreator;
import com.android.wave.annotation.convenientbaner.ConvenientBanner;
import com.android.wave.annotation.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.altetro.tyxapp.APP;
import com.altetro.tyxapp.MainActivity;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.UserPrefs_;
import com.altetro.tyxapp.activity.PoiDetailsActivity_;
import com.altetro.tyxapp.activity.PoiTypeActivity_;
import com.altetro.tyxapp.activity.PoiViewActivity_;
import com.altetro.tyxapp.activity.PositionByMapActivity_;
import com.altetro.tyxapp.adapter.AroundAdapter;
import com.altetro.tyxapp.bean.XPosition;
import com.altetro.tyxapp.coustom.LableGroup;
import com.altetro.tyxapp.network.NetworkClient;
import com.altetro.tyxapp.util.AMapUtil;
import com.altetro.tyxapp.util.SystemUtil;
import com.altetro.tyxapp.vo.AdVO;
import com.altetro.tyxapp.vo.ReponseVo;
import com.altetro.tyxapp.vo.SurroundingTypeVO;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

/**
 *周边
 */
@EFragment(R.layout.activity_around)
public class AroundFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
        PoiSearch.OnPoiSearchListener{
    /**
     * Results per POI page; each successful pull-up appends one page of up to this many items to
     * mDatas.
     */
    static final int PAGE_SIZE = 10;
    /**
     * Request code that ties the map-picker launch in mIVMap() to onSelectPonstionByMapByMap.
     */
    public static final int PONSTION_CODE = 50001;
    @ViewById(R.id.mIVBack)
    public ImageView mIVBack;

    @ViewById(R.id.mIVMap)
    public ImageView mIVMap;

    @ViewById(R.id.mIVClear)
    public ImageView mIVClear;

    @ViewById(R.id.mETSearch)
    public EditText mETSearch;

    @ViewById(R.id.mLVRound)
    public PullToRefreshListView mLVRound;

    /**
     * Inner list of mLVRound; the label header and the adapter are attached to it, not to the
     * pull-to-refresh wrapper.
     */
    public ListView listView;

    @ViewById(R.id.mLLSearchParent)
    public LinearLayout mLLSearchParent;

    /**
     * Collapsed label set shown in the header by default; getAroundLabelDatas appends an id 0
     * entry to it only when it holds back some labels.
     */
    public List<SurroundingTypeVO> mLableData = new ArrayList<>();
    @App
    public APP mApp;

    private LableGroup mLableGroup;

    /**
     * Expanded label set holding every server label, plus an id -1 collapse entry when there are
     * more than 8.
     */
    public List<SurroundingTypeVO> mLableTotalData = new ArrayList<>();

    @SystemService
    InputMethodManager imm;

    @ViewById(R.id.convenientBanner)
    public ConvenientBanner mConvenientBanner;

    /**
     * Current query and searcher, both replaced by each poiSearch(); they stay null until the
     * first label load succeeds, which onPullUpToRefresh checks.
     */
    PoiSearch.Query mPoiQuery;
    PoiSearch mPoiSearch;

    /**
     * Backing list shared with mAroundAdatper; changes reach the screen only after
     * notifyDataSetChanged.
     */
    private List<PoiItem> mDatas = new ArrayList<>();

    private AroundAdapter mAroundAdatper = null;
    /**
     * Next page number to request; poiSearch() resets it.
     */
    int mPageIndex = 0;



    @Pref
    UserPrefs_ mPref;

    @AfterViews
    void initView() {
        mETSearch.setHint("在周边搜索");
        mIVBack.setImageResource(R.mipmap.icon_menu);
        mIVMap.setImageResource(R.mipmap.icon_map_location2);
        mIVMap.setPadding(SystemUtil.dpToPx(getActivity(), 10), 0, 0, 0);
        mLVRound.setOnRefreshListener(this);
        listView = mLVRound.getRefreshableView();
        // The adapter holds mDatas itself, so later clear and addAll calls on this list change
        // what it shows.
        mAroundAdatper = new AroundAdapter(getActivity(), mDatas);
        mLableGroup = new LableGroup(getActivity());
        mLableGroup.setOnLableClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tags come from LableGroup; an untagged view is only logged.
                if ( v.getTag() == null ) {
                    Timber.d("setOnLableClickListener is null....");
                } else {
                    SurroundingTypeVO item = (SurroundingTypeVO)v.getTag();
                    Timber.d("onClick:%s", item.getName());
                    // Positive ids are server labels and open a keyword search; 0 and -1 are the
                    // expand and collapse entries added in getAroundLabelDatas.
                    if ( item.getId() > 0 ){
                        Timber.d("不是最后一个。。。。");
                        PoiViewActivity_.intent(getActivity()).keyword(item.getName()).start();
                    }else {
                        Timber.d("最后一个。。。。");
                        switch ( item.getId() ) {
                            case 0 :
                                // Expanding and collapsing only swap the header's views; mDatas is
                                // left as it is.
                                mLableGroup.setDataViews(mLableTotalData);
                                break;
                            case -1:
                                mLableGroup.setDataViews(mLableData);
                                break;
                        }
                        mAroundAdatper.notifyDataSetChanged();
                    }
                }
            }
        });
        mLableGroup.setDataViews(mLableData);
        listView.addHeaderView(mLableGroup);
        listView.setAdapter(mAroundAdatper);
        // The banner and label requests run independently; only the label request leads on to the
        // place search.
        onGetAdvsDataAction();
        getAroundLabelDatas();
    }


    @Click(R.id.mIVBack)
    void openMune() {
        // The keyboard is hidden first, and the menu opens only when the host activity is
        // MainActivity.
        imm.hideSoftInputFromWindow(mETSearch.getWindowToken(), 0);
        if ( getActivity() instanceof MainActivity ) {
            ((MainActivity)getActivity()).openMenu(mIVBack);
        }
    }

    @Click
    void mIVMap() {
        startActivityForResult(new Intent(getActivity(), PositionByMapActivity_.class), PONSTION_CODE);
    }

    @ItemClick(R.id.mLVRound)
    void onItemClick(int i) {
        Timber.d("onItemClick,position:" + i);
        // List positions count the header rows, so 2 is subtracted to skip the pull-to-refresh
        // list's own header and mLableGroup. Position 2 maps to mDatas index 0; a tap on a header
        // opens nothing.
        if (i < 2) {
            return;
        }
        PoiItem poiItem = mDatas.get(i - 2 );
        PoiDetailsActivity_.intent(getActivity())
                .poiName(poiItem.getTitle())
                .poiAddress(poiItem.getSnippet())
                .poiTel(poiItem.getTel())
                .poiDistance(poiItem.getDistance())
                .poiLatLng(AMapUtil.convertToNaviLatLng(poiItem.getLatLonPoint())).start();

    }

    @OnActivityResult(PONSTION_CODE)
    void onSelectPonstionByMapByMap(int resultCode, @OnActivityResult.Extra("position")XPosition position) {
        Timber.d("onSelectPonstionByMapByMap");
        // Cancelled picks and results without a position start nothing; a valid position opens the
        // category screen for that spot.
        if ( resultCode == Activity.RESULT_OK ) {
            if ( position == null ) {
                Timber.e("position is null!");
            } else {
                PoiTypeActivity_.intent(getActivity()).Position(position).start();
            }
        }
    }


    @EditorAction(R.id.mETSearch)
    void onEditorAction(int actionId) {
        // Only the search action reacts, and blank text is ignored, so the search key on an empty
        // box does nothing.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                String keyword = mETSearch.getText().toString();
                if ( !SystemUtil.isEmpty(keyword)) {
                    PoiViewActivity_.intent(getActivity()).keyword(keyword).start();
                }
                break;
        }
    }

    @AfterTextChange(R.id.mETSearch)
    void onAfterTextChange() {
        String temp = mETSearch.getText().toString();
        // The clear icon shows only while the box holds text.
        mIVClear.setVisibility(SystemUtil.isEmpty(temp) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The list empties at once; new results arrive only after the labels reload and poiSearch
        // runs.
        mDatas.clear();
        mAroundAdatper.notifyDataSetChanged();
        getAroundLabelDatas();
    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Post-increment sends the current page and then advances. After poiSearch() has used page
        // 0, the pull-ups request pages 1, 2, 3 and so on, each appending PAGE_SIZE results. Before
        // any search there is nothing to page.
        if (mPoiQuery == null) {
            mLVRound.onRefreshComplete();
            return;
        }
        mPoiQuery.setPageNum(mPageIndex ++);
        mPoiSearch.searchPOIAsyn();
    }

    public void onGetAdvsDataAction() {
        CBViewHolderCreator mViewHolder = new CBViewHolderCreator() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        };
        // Indicators and transition are configured before the request, so pages can be set
        // whenever the response lands.
        mConvenientBanner.setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
        mConvenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        mConvenientBanner.setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
        NetworkClient.createNetworkApi().getAdvertisement(mPref.userId().get(), mPref.token().get(), 3, new Callback<ReponseVo<List<AdVO>>>() {
            @Override
            public void success(ReponseVo<List<AdVO>> response, Response response2) {
                // A null, non-200 or failed response, or one after the user has left the section,
                // leaves the banner without pages.
                if ( response == null || response.getCode() != 200 || getView() == null ) {

                } else {
                    mAdvs = response.getData();
                    // mAdvs keeps the list handed to the banner.
                    mConvenientBanner.setPages(mViewHolder, mAdvs);
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    public void getAroundLabelDatas() {
        // mPref.userId() fills both the first and the third argument, with the stored token
        // between them.
        NetworkClient.createNetworkApi().getAroundLabelDatas(mPref.userId().get(), mPref.token().get(), mPref.userId().get(),
                new Callback<ReponseVo<List<SurroundingTypeVO>>>(){

                    @Override
                    public void success(ReponseVo<List<SurroundingTypeVO>> response, Response response2) {
                        // Nothing is shown, and no place searched, once the user has left the
                        // section.
                        if ( getView() == null ) {
                            return;
                        }
                        if ( response == null || response.getCode() != 200 ) {
                            mLVRound.onRefreshComplete();
                            ToastUtil.showToaskMsg(getActivity(), "请求错误");
                        } else {
                            Timber.d("response = " + response2.getBody().toString());
                            // A 200 response must carry a data list, since size() is read without
                            // a check.
                            int size = response.getData().size();
                            // Both lists are rebuilt from scratch, so a refresh does not duplicate
                            // labels.
                            mLableData.clear();
                            mLableTotalData.clear();
                            for(int i = 0; i < size; i++){
                                mLableTotalData.add(response.getData().get(i));
                                // Indices 0 to 6 go into the short list, so it holds at most 7
                                // server labels, or all 8 when there are 8. The full list holds
                                // every label.
                                if ( i <= 6 || size <= 8 ) {
                                    mLableData.add(response.getData().get(i));
                                }
                            }

                            // Example: 12 labels give a short list of 7 plus the id 0 expand
                            // entry, and a full list of 12 plus the id -1 collapse entry. With
                            // exactly 8, both lists hold the same 8 and no toggles are added.
                            if ( size > 8 ) {
                                SurroundingTypeVO  item = new SurroundingTypeVO();
                                item.setId(0);
                                SurroundingTypeVO  item2 = new SurroundingTypeVO();
                                item2.setId(-1);
                                mLableData.add(item);
                                mLableTotalData.add(item2);
                            }
                            mLableGroup.setDataViews(mLableData);
                            mAroundAdatper.notifyDataSetChanged();
                            // The place search runs only after labels load and starts again from
                            // page 0 on each refresh.
                            poiSearch();
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if ( getView() == null ) {
                            return;
                        }
                        // The spinner is stopped here because poiSearch, whose callback would stop
                        // it, is never reached.
                        mLVRound.onRefreshComplete();
                        Timber.d("获取周边分类错误！");
                        Timber.e(error, "获取周边分类错误！");
                    }
                });
    }




    private List<AdVO> mAdvs = new ArrayList<>();

    /**
     * Banner page holder: createView builds the ImageView that UpdateUI later fills, so createView
     * must run first for each holder.
     */
    public class LocalImageHolderView implements CBPageAdapter.Holder<AdVO> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, AdVO data) {
            // Ads without a URL keep an empty image.
            if ( data != null && !SystemUtil.isEmpty(data.getUrlStr())) {
                ImageLoader.getInstance().displayImage(data.getUrlStr(), imageView);
            }
        }
    }

    void poiSearch() {
        String mkeys = "游泳|银行|洗浴|书店|宠物|娱乐|购物|美食";
        // Each call starts a fresh query: page 0 is requested now and mPageIndex is left at 1 for
        // the first pull-up.
        mPageIndex = 0;
        mDatas.clear();
        // Searches the fixed pipe-separated keyword list within the city reported by gps, with no
        // type filter.
        mPoiQuery = new PoiSearch.Query(mkeys, null, gps.getCity());
        mPoiQuery.setPageSize(PAGE_SIZE);
        mPoiQuery.setPageNum(mPageIndex ++);

        mPoiSearch = new PoiSearch(getActivity(), mPoiQuery);
        mPoiSearch.setOnPoiSearchListener(this);
        mPoiSearch.setBound(new PoiSearch.SearchBound(gps.getLatLonPoint(), APP.POI_SCOPE, true));// 设置搜索区域为当前位置周围5000米范围
        mPoiSearch.searchPOIAsyn();// 异步搜索
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int code) {
        Timber.d("onPoiSearched.");
        // Results that arrive after the view is gone are dropped, and mDatas is left alone.
        if ( getView() == null ) {
            return;
        }
        // The spinner stops on both outcomes; on success each page is appended, so pages add up
        // until the next poiSearch or pull-down clears them.
        mLVRound.onRefreshComplete();
        if ( code != 0) {
            // A nonzero code is shown as a message from SystemUtil; the page number has already
            // advanced, so the next pull-up asks for the following page rather than the failed
            // one.
            showToaskMsg(SystemUtil.getGaodeErrorCodeMsg(code));
        } else {
            mDatas.addAll(poiResult.getPois());
            mAroundAdatper.notifyDataSetChanged();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
