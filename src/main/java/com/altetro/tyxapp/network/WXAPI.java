/*
 * Declares WX OAuth2 endpoints as a Retrofit 1 interface, each in two forms: one returns the
 * parsed result and blocks the calling thread, and the other returns void at once and delivers the
 * result to its Callback.
 */
package com.altetro.tyxapp.network;

import com.altetro.tyxapp.vo.WXAccessToken;
import com.altetro.tyxapp.vo.WXUserInfo;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface WXAPI {
	/**
	 * The default base address, used by NetworkClient.createWxApi unless tyx.wx.url is set.
	 */
	public static final String URL = "https://api.weixin.qq.com/sns";

	/**
	 * Forms that return a value run on the calling thread, so on Android they must be called off
	 * the main thread.
	 */
	@GET("/oauth2/access_token") 
	WXAccessToken getAccessTokenAction(@Query("appid") String appid, @Query("secret") String secret,@Query("code") String code,@Query("grant_type") String grant_type);

    @GET("/oauth2/access_token")
    void getAccessTokenAction(@Query("appid") String appid, @Query("secret") String secret, @Query("code") String code, @Query("grant_type") String grant_type, Callback<WXAccessToken> callback);

    @GET("/userinfo")
    WXUserInfo getUserInfoAction(@Query("openid") String openid, @Query("access_token") String access_token);

    @GET("/userinfo")
    void getUserInfoAction(@Query("openid") String openid, @Query("access_token") String access_token, Callback<WXUserInfo> callback);
}
