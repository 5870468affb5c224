/*
 * Login screen with two routes. The guest route calls registered(1) and, on code 200, saves the
 * returned user. The WeChat route starts authorization, and the result comes back as a broadcast
 * carrying a code. If no user id is stored (id <= 0), it registers first to obtain one. It then
 * exchanges the code for a WeChat access token and logs in with the user id, openid and token.
 * Both routes end in setResultSUcceed, which saves the user, opens the main screen and finishes
 * this one.
 */
package com.altetro.tyxapp.activity;

import android.text.TextUtils;

import com.altetro.tyxapp.MainActivity_;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.bean.Config;
import com.altetro.tyxapp.network.NetworkClient;
import com.altetro.tyxapp.util.BroadcastUtils;
import com.altetro.tyxapp.vo.ReponseVo;
import com.altetro.tyxapp.vo.UserVO;
import com.altetro.tyxapp.vo.WXAccessToken;
import com.altetro.tyxapp.wxapi.WXShare;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Receiver;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @Bean
    WXShare mWXShare;

    @Bean
    public Config mConfig;

    @AfterViews
    void onAfterViews(){
    }

    @Click(R.id.mBtnWeicharLogin)
    void onWeiCharLoginClick(){
        // Authorization needs the WeChat app, so the user is told and nothing is requested when it
        // is missing.
        if(!mWXShare.isWXAppInstalled()){
            showToaskMsg("您还未安装微信应用");
            return;
        }
        mWXShare.doGetApprove();
    }
    @Click(R.id.mBtnLgnGuest)
    public void onGuest(){
        showLoading();
        NetworkClient.createNetworkApi().registered(1, new Callback<ReponseVo<UserVO>>() {
            @Override
            public void success(ReponseVo<UserVO> reponseVo, Response response) {
                closeLoading();
                // A null response and a non-200 code are both treated as failure.
                if(reponseVo==null||reponseVo.getCode()!=200){
                    showToaskMsg("申请体验失败！");
                }else{
                    setResultSUcceed(reponseVo);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                closeLoading();
                showToaskMsg("申请体验错误！");
                Timber.e(error,"申请体验错误！");
            }
        });
    }
    /**
     * The receiver is registered in onCreate and unregistered in onDestroy, so the code is handled
     * only while this activity exists.
     */
    @Receiver(actions = BroadcastUtils.ACTION_WEI_CHAR_LOGING_SUCCESS,
            registerAt = Receiver.RegisterAt.OnCreateOnDestroy)
    void onWeiCharLoginSuccessReceive(@Receiver.Extra("wx_code") String code){
        Timber.d("onWeiCharLoginSuccessReceive");
        if(TextUtils.isEmpty(code)){
            showToaskMsg("获取微信用户信息异常code");
        }else{
            // A stored id of zero or less means there is no account yet, so one is registered
            // before the WeChat login.
            if(mConfig.getUserPrefs().userId().get()<=0){
                onNewWxLogin(code);
            }else{
                onWxLongin(code, mConfig.getUserPrefs().userId().get());
            }
        }
    }
    public void onNewWxLogin(final String code){
        showLoading();
        // This is the same registered(1) call as the guest route, used here to obtain a user id
        // for the WeChat login.
        NetworkClient.createNetworkApi().registered(1, new Callback<ReponseVo<UserVO>>() {
            @Override
            public void success(ReponseVo<UserVO> userVOReponseVo, Response response) {
                closeLoading();
                if(userVOReponseVo.getCode() !=200){
                    showToaskMsg("登录失败！");
                }else{
                    UserVO mUserVo = userVOReponseVo.getData();
                    onWxLongin(code, mUserVo.getId());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                closeLoading();
                showToaskMsg("登录失败，请检查网络！");
            }
        });
    }

    public void onWxLongin(String code, final int userId){
        // The loading indicator shown here stays up across both requests: the token success path
        // leaves it open, and onLogin's callbacks close it.
        showLoading();
        Callback<WXAccessToken> mCallback = new Callback<WXAccessToken>() {
            @Override
            public void success(WXAccessToken wxToken, Response response) {
                if(wxToken != null && !TextUtils.isEmpty(wxToken.getAccess_token())){
                    onLogin(userId, wxToken.getOpenid(), wxToken.getAccess_token());
                }else{
                    closeLoading();
                    showToaskMsg("获取微信用户信息异常");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A token request failure only closes the loading indicator, without a message.
                closeLoading();
            }
        };
        // Exchanges the code through the OAuth authorization_code grant, using the app id and
        // secret from string resources.
        NetworkClient.createWxApi().getAccessTokenAction(getString(R.string.WX_APP_ID),getString(R.string.WX_APP_SECRET),code,
                "authorization_code",mCallback);
    }
     void onLogin(int userId, String openId, String accessToken){
        Timber.d("openId:%s", openId);
        NetworkClient.createNetworkApi().login(userId, openId, accessToken, new Callback<ReponseVo<UserVO>>() {
            @Override
            public void success(ReponseVo<UserVO> reponseVo, Response response) {
                closeLoading();
                if(reponseVo==null||reponseVo.getCode()!=200){
                    showToaskMsg("登录失败！");
                }else{
                    setResultSUcceed(reponseVo);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                closeLoading();
                showToaskMsg("登录错误！");
                Timber.e(error,"登录失败！");
            }
        });
    }
    void setResultSUcceed(ReponseVo<UserVO> reponseVo){
        showToaskMsg("登录成功！");
        // The user info is saved before the main activity starts.
        mConfig.saveUserInfo(reponseVo);
        MainActivity_.intent(this).start();
        finish();
    }

}
