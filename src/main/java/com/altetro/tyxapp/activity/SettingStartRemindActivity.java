/*
 * Lets the user choose a start-reminder count from 1, 3 or 5 and saves it on the server before
 * storing it locally. A tap shows a loading dialog and sends the count with the user id and token
 * from preferences. Only a response code of 200 updates the remindStartNumber preference and the
 * highlighted row. Any other code or a network failure is logged, and the previous selection
 * stays.
 */
package com.altetro.tyxapp.activity;

import android.widget.ListView;

import com.altetro.tyxapp.APP;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.adapter.SettingRemindAdapter;
import com.altetro.tyxapp.bean.Config;
import com.altetro.tyxapp.network.NetworkClient;
import com.altetro.tyxapp.vo.ReponseVo;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

@EActivity(R.layout.activity_setting_start_remind)
public class SettingStartRemindActivity extends BaseActivity {

    @ViewById(R.id.mLVState)
    ListView mLVState;

    List<Integer> mState=new ArrayList<Integer>();
    SettingRemindAdapter mStateAdapter;

    @Bean
    Config mConfig;

    @AfterViews
    void initView(){
        mState.add(1);
        mState.add(3);
        mState.add(5);
        int startNumber=mConfig.getUserPrefs().remindStartNumber().get();
        // A stored 0 is treated as unset and shows 3 as selected; for example, a saved 5
        // highlights 5.
        mStateAdapter = new SettingRemindAdapter(getApplicationContext(), mState).setSelectTime(startNumber==0?3:startNumber);
        mLVState.setAdapter(mStateAdapter);
    }

    @Click(R.id.mIVStartRemindBack)
    void onBack() {
        finish();
    }



    @ItemClick(R.id.mLVState)
    void mLVStateItemClick(Integer time) {
        setStartRemind(time);
    }

    /**
     * count is final so the anonymous callback can use it after the request finishes.
     */
    void setStartRemind(final int count) {
        showLoading("正在修改...");
        // The user id is sent twice, once in each of two parameter positions of the API call.
        NetworkClient.createNetworkApi().setStartRemind(mConfig.getUserPrefs().userId().get(), mConfig.getUserPrefs().token().get(), mConfig.getUserPrefs().userId().get(), count, new Callback<ReponseVo>() {
            @Override
            public void success(ReponseVo reponseVo, Response response) {
                // The loading dialog is closed in both callbacks, so each request shown by
                // showLoading is dismissed once.
                closeLoading();
                if (reponseVo.getCode() == 200) {
                    // The preference and highlight change only after the server accepts the value,
                    // so local state follows the server.
                    mConfig.getUserPrefs().edit().remindStartNumber().put(count).apply();
                    mStateAdapter.setSelectTime(count);
                    mStateAdapter.notifyDataSetChanged();
                    Timber.d("修改成功!");
                } else {
                    Timber.e("修改失败，错误消息:%s", reponseVo.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                closeLoading();
                Timber.e(error, "修改失败!");
            }
        });
    }

    @App
    APP app;

}
