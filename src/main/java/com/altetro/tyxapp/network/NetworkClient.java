/*
 * Builds Retrofit 1 proxies for the server API and for WXAPI on top of one shared OkHttp client.
 * Each factory clones that client, sets the clone's read timeout and wraps it, so every proxy has
 * its own timeout while the base client is created once. The tyx.api.url and tyx.wx.url system
 * properties can replace the default endpoints, and full request logging is on only while DLog
 * reports debug mode.
 */
package com.altetro.tyxapp.network;

import com.android.wave.annotation.utils.DLog;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class NetworkClient {

    /**
     * Equals 300000 ms, or five minutes, and replaces any timeout of zero or below.
     */
    public static int TIME_OUT = 5 * 60 * 1000;
    private static  OkHttpClient mOkClient;

    /**
     * Built on first use and reused afterwards; the factories change only clones of it.
     */
    public static OkHttpClient getOkHttpClientSingleInstance(){
        if(mOkClient == null){
            mOkClient = getOkHttpClientNewInstance();
        }
        return mOkClient;
    }
    public static OkHttpClient getOkHttpClientNewInstance(){
        return new OkHttpClient();
    }

    public static API createNetworkApi(int timeout,String url) {
        // The clone keeps the shared client's settings while its read timeout can differ; for
        // example, a timeout of 0 gives 300000 ms and 2000 gives 2000 ms.
        OkHttpClient ok = getOkHttpClientSingleInstance().clone();
        ok.setReadTimeout(timeout <= 0? TIME_OUT:timeout, TimeUnit.MILLISECONDS);
        OkClient client = new OkClient(ok);

        RestAdapter restAdapter = new RestAdapter.Builder().setClient(client).setEndpoint(url).setLogLevel(DLog.getDebug() ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE).build();
        return restAdapter.create(API.class);
    }

    public static WXAPI createWxApi(int timeout) {
        OkHttpClient ok = getOkHttpClientSingleInstance().clone();
        ok.setReadTimeout(timeout <= 0? TIME_OUT:timeout, TimeUnit.MILLISECONDS);
        OkClient client = new OkClient(ok);

        RestAdapter restAdapter = new RestAdapter.Builder().setClient(client).setEndpoint(System.getProperty("tyx.wx.url", WXAPI.URL)).setLogLevel(DLog.getDebug() ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE).build();
        return restAdapter.create(WXAPI.class);
    }

    public static API createNetworkApi() {
       return createNetworkApi(TIME_OUT, System.getProperty("tyx.api.url", API.URL));
    }

    public static WXAPI createWxApi() {
        return createWxApi(TIME_OUT);
    }
    
    
}
