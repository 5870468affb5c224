/*
 * Search around a given position. The hint names the position, and a grid of surrounding-place
 * labels is loaded from the network. Either a typed keyword (on the search key) or a tapped label
 * opens PoiViewActivity with that keyword and Position. The map icon lets the user pick another
 * position through PositionByMapActivity, whose result replaces Position for later searches.
 */
package com.altetro.tyxapp.activity;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.altetro.tyxapp.R;
import com.altetro.tyxapp.adapter.QueryAroundAdapter;
import com.altetro.tyxapp.bean.Config;
import com.altetro.tyxapp.bean.XPosition;
import com.altetro.tyxapp.network.NetworkClient;
import com.altetro.tyxapp.util.SystemUtil;
import com.altetro.tyxapp.vo.ReponseVo;
import com.altetro.tyxapp.vo.SurroundingTypeVO;

import java.io.Serializable;
import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

@EActivity(R.layout.activity_poi_type)
public class PoiTypeActivity extends BaseActivity {


    @ViewById(R.id.mLLSearchParent)
    LinearLayout mLLSearchParent;

    @ViewById(R.id.mIVBack)
    ImageView mIVBack;

    @ViewById(R.id.mIVMap)
    ImageView mIVMap;

    @ViewById(R.id.mETSearch)
    EditText mETSearch;

    @ViewById(R.id.mIVClear)
    ImageView mIVClear;

    /**
     * Grid of label types, filled when getAroundLabelDatas succeeds.
     */
    @ViewById(R.id.mGVTag)
    public GridView mGVTag;

    @Bean Config config;

    @Click(R.id.mIVBack) void close(){
        finish();
    }

    /**
     * Centre of every search started here. Callers are expected to pass it, since initView reads
     * its name directly.
     */
    @Extra("Position")
    public XPosition Position;

    QueryAroundAdapter mAdapter;

    @AfterViews
    void initView(){
        Timber.d("initView");
        mETSearch.setHint("在“"+Position.getName()+"”周边搜索");
        mIVMap.setImageDrawable(getResources().getDrawable(R.mipmap.icon_map_location2));
        mIVMap.setPadding(SystemUtil.dpToPx(this, 10), 0, 0, 0);
        // The request is sent before mAdapter exists. Retrofit delivers callbacks on the main
        // thread after initView returns, so mAdapter is assigned before success reads it.
        getAroundLabelDatas();
        mAdapter = new QueryAroundAdapter(this);
        mGVTag.setAdapter(mAdapter);
    }

    @EditorAction(R.id.mETSearch)
    void onEditorAction(int actionId) {
        // Only the keyboard search action starts a search, and empty text is ignored.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String temp = mETSearch.getText().toString();
            if (!SystemUtil.isEmpty(temp)) {
                PoiViewActivity_.intent(this).keyword(temp).position(Position).start();
            }
        }
    }

    @AfterTextChange(R.id.mETSearch)
    void onAfterTextChange(){
        String temp = mETSearch.getText().toString();
        mIVClear.setVisibility(SystemUtil.isEmpty(temp) ? View.GONE : View.VISIBLE);
    }

    @ItemClick(R.id.mGVTag) void onItemClick(int position){
        // The adapter item at the tapped position supplies the keyword, e.g. a label named "bank"
        // becomes the keyword "bank".
        SurroundingTypeVO vo = mAdapter.getItem(position);
        PoiViewActivity_.intent(this).keyword(vo.getName()).position(Position).start();
    }

    /**
     * Request code shared by the map launch and its result handler.
     */
    public static final int PONSITION_CODE = 1;

    @Click void mIVMap(){
        PositionByMapActivity_.intent(this).startForResult(PONSITION_CODE);
    }

    @OnActivityResult(PONSITION_CODE)
    void onSelectPonstionByMap(int resultCode, Intent intent) {
        Timber.d("onSelectPonstionByMap");
        if (resultCode == RESULT_OK) {
            // The map screen returns its choice under PositionByListActivity's PARAM_POSITION key.
            // A missing value leaves Position unchanged.
            Serializable obj = intent.getSerializableExtra(PositionByListActivity.PARAM_POSITION);
            if (obj == null) {
                Timber.e("position is null!");
                return;
            }
            Position = (XPosition) obj;
            // The hint is refreshed so the user sees the new centre.
            mETSearch.setHint("在“"+Position.getName()+"”周边搜索");
        }
    }

    public void getAroundLabelDatas(){
        showLoading();
        // Credentials come from stored user prefs: userId, token, then userId again as the third
        // argument.
        NetworkClient.createNetworkApi().getAroundLabelDatas(config.getUserPrefs().userId().get(), config.getUserPrefs().token().get(), config.getUserPrefs().userId().get(), new Callback<ReponseVo<List<SurroundingTypeVO>>>() {
            @Override
            public void success(ReponseVo<List<SurroundingTypeVO>> listReponseVo, Response response) {
                closeLoading();
                // Success needs a non-null body with code 200. Any other body shows a data error,
                // and a transport failure shows a network error instead.
                if(listReponseVo != null && listReponseVo.getCode() == 200){
                    mAdapter.setDatas(listReponseVo.getData());
                    mAdapter.notifyDataSetChanged();
                }else{
                    showToaskMsg("数据获取失败");
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                closeLoading();
                showToaskMsg("网络连接异常");
            }
        });
    }
}
