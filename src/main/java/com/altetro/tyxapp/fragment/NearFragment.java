/*
 * Lists the bus stations near the current GPS position, found with an AMap keyword POI search in
 * the current city and loaded 20 at a time. A pull-down starts again from page 0 and a pull-up
 * asks for the next page, and each result page is appended to mPoiItems, the list the adapter
 * shows. A separate network call fetches a bottom advertisement image. Tapping a station opens its
 * info screen.
 */
package com.altetro.tyxapp.fragment;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.altetro.tyxapp.APP;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.UserPrefs_;
import com.altetro.tyxapp.activity.BusStationInfoActivity_;
import com.altetro.tyxapp.adapter.MainNearAdapter;
import com.altetro.tyxapp.bean.XBusStation;
import com.altetro.tyxapp.coustom.XListView;
import com.altetro.tyxapp.dialog.XToast;
import com.altetro.tyxapp.network.NetworkClient;
import com.altetro.tyxapp.util.SystemUtil;
import com.altetro.tyxapp.vo.AdVO;
import com.altetro.tyxapp.vo.ReponseVo;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

@EFragment(R.layout.fragment_near)
public class NearFragment extends BaseFragment implements PoiSearch.OnPoiSearchListener,
        PullToRefreshBase.OnRefreshListener2<ListView>,PullToRefreshBase.OnLastItemVisibleListener {

    @ViewById(R.id.mLVNear)
    XListView mLVNear;
    @ViewById(R.id.mIVAdvertisement)
    ImageView mIVAdvertisement;

    @Pref UserPrefs_ mUserPrefs;

    MainNearAdapter adapter;

    @AfterViews
    public void initView()
    {
        // The adapter is given mPoiItems itself, so later clears and appends followed by
        // notifyDataSetChanged are what the list shows.
        adapter = new MainNearAdapter(getActivity(),mPoiItems);
        mLVNear.setAdapter(adapter);
        mLVNear.setOnRefreshListener(this);
        // Both pull directions are enabled: down reloads, up loads more.
        mLVNear.setMode(PullToRefreshBase.Mode.BOTH);
        mLVNear.setOnLastItemVisibleListener(this);

        getAdvertisement();

        // The first page is loaded by calling the pull-down handler directly, which also creates
        // the query and search objects that pull-up reuses.
        onPullDownToRefresh(mLVNear);

    }

    void getAdvertisement(){
        NetworkClient.createNetworkApi().getAdvertisement(mUserPrefs.userId().get(), mUserPrefs.token().get(), 2,
                new Callback<ReponseVo<List<AdVO>>>() {
                    @Override
                    public void success(ReponseVo<List<AdVO>> listReponseVo, Response response) {
                       // Only a response code of HTTP_OK is used, and only the URL of the first ad
                       // in the list.
                       if(listReponseVo.getCode() == HttpURLConnection.HTTP_OK){
                           if(listReponseVo.getData()!=null && listReponseVo.getData().size()>0){
                               String url = listReponseVo.getData().get(0).getUrlStr();
                               if(!TextUtils.isEmpty(url)){
                                   try {
                                       // Default and failure images are both the bottom ad
                                       // placeholder; load errors are printed and the ad view
                                       // keeps whatever it already shows.
                                       ImageLoader.getInstance().displayImage(url, new ImageViewAware(mIVAdvertisement,false),
                                               SystemUtil.getImageLoaderDisplayImageOptions(0, R.mipmap.ad_bottom_default, R.mipmap.ad_bottom_default));
                                   }catch (Exception ex){
                                       ex.printStackTrace();
                                   }
                               }
                           }else{
                               Timber.d("无底栏广告!");
                           }
                       }else{
                           Timber.e(listReponseVo.getMessage());
                       }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        Timber.e(retrofitError, "获取底栏广告失败!");
                    }
                });
    }

    PoiSearch.Query mPoiQuery;
    PoiSearch mPoiSearch;
    /**
     * Number of the next page to request; each request uses it and then increments it.
     */
    int mPageIndex=0;

    List<XBusStation> mPoiItems = new ArrayList<XBusStation>();

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets paging: this pull requests page 0 and leaves mPageIndex at 1, the next pull-up
        // requests page 1 and leaves 2, and a failed search steps it back so the same page is
        // requested again.
        mPageIndex=0;
        mPoiItems.clear();
        adapter.notifyDataSetChanged();
        // Keyword search in the city reported by gps, with no category.
        mPoiQuery= new PoiSearch.Query("公交站", null, gps.getCity());
        mPoiQuery.setPageSize(20);
        mPoiQuery.setPageNum(mPageIndex++);
        mPoiSearch = new PoiSearch(getActivity(),mPoiQuery);
        mPoiSearch.setOnPoiSearchListener(this);
        // Limits results to a circle of radius APP.POI_SCOPE around the current point, sorted by
        // distance.
        mPoiSearch.setBound(new PoiSearch.SearchBound(gps.getLatLonPoint(), APP.POI_SCOPE, true));
        Timber.d("onPullDownToRefresh,City:%s,GPS:%f,%f",mPoiQuery.getCity(),gps.getLat(),gps.getLng());
        mPoiSearch.searchPOIAsyn();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        Timber.d("onPullUpToRefresh...");
        // Reuses the query and search objects from the last pull-down, so a pull-down must have
        // run first, as initView ensures.
        mPoiQuery.setPageNum(mPageIndex++);
        mPoiSearch.searchPOIAsyn();
    }

    @Override
    public void onLastItemVisible() {
        Timber.d("onLastItemVisible");
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        Timber.d("onPoiSearched");
        // A failed page is asked for again by the next pull-up.
        if (rCode != 0) mPageIndex--;
        // 解析result获取POI信息
        if (rCode == 0) {
            // An empty or missing page leaves the list unchanged but still counts as a success, so
            // the page index stays advanced.
            if (poiResult != null && poiResult.getPois() != null
                    && poiResult.getPois().size() > 0) {
                for(PoiItem poi:poiResult.getPois()){
                    mPoiItems.add(new XBusStation(poi));
                }
                adapter.notifyDataSetChanged();
            } else {
                Timber.d(getString(R.string.no_result));
            }
        } else if (rCode == 27) {
            XToast.show(getActivity(),R.string.error_network);
        } else if (rCode == 32) {
            XToast.show(getActivity(),R.string.error_key);
        } else {
            XToast.show(getActivity(),R.string.error_other);
        }
        // Runs in every branch so the pull indicator stops after both success and failure.
        mLVNear.onRefreshComplete();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @ItemClick(R.id.mLVNear)
    void onClick(XBusStation busStation){
        Timber.d("onClick,BusStation:" + busStation.getName());
        // Passes the tapped station to the info screen as an extra.
        BusStationInfoActivity_.intent(getActivity()).busStation(busStation).start();
    }
}
