/*
 * Application class that sets up the ActiveAndroid database, keeps the application context and
 * screen size in static fields, and plants a crash-reporting Timber tree at startup. saveClientId
 * stores a push client id in the user prefs and starts a background loop. Once per second that
 * loop checks for a logged-in user id (0 or more) and a non-empty client id. When both are there
 * it sends one setClientId request and stops. The isExit flag, set in onTerminate and cleared in
 * saveClientId, also ends the loop.
 */
package com.altetro.tyxapp;

import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;

import com.activeandroid.ActiveAndroid;
import com.altetro.tyxapp.log.CrashReportingTree;
import com.altetro.tyxapp.network.NetworkClient;
import com.altetro.tyxapp.vo.ReponseVo;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EApplication;
import org.androidannotations.annotations.sharedpreferences.Pref;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

@EApplication
public class APP extends ImageLoaderApplication {
    /**
     * Only assigned in onCreate, so getContext returns null before the application is created;
     * static so any class can reach a context without holding the application.
     */
    public static Context BaseContext;
    /**
     * Pixel size of the default display, read only once in onCreate; nothing in this class
     * refreshes it later.
     */
    public static int DisplayWidth;
    public static int DisplayHeight;
    //公交搜索范围
    public static final int POI_SCOPE = 5000;
    @Pref
    UserPrefs_ mUserPrefs;
    /**
     * Stop flag polled by the updateClientId loop: true after onTerminate, false again whenever
     * saveClientId starts a new loop.
     */
    boolean isExit;

    @Override
    public void onCreate() {
        super.onCreate();
        // ActiveAndroid has to be initialized before any of its models are read or saved, so this
        // runs first.
        ActiveAndroid.initialize(this);
        BaseContext = this;
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayWidth = wm.getDefaultDisplay().getWidth();
        DisplayHeight = wm.getDefaultDisplay().getHeight();
        // From here on, every Timber log call in the app is routed to CrashReportingTree.
        Timber.plant(new CrashReportingTree());
    }

    @Override
    public void onTerminate() {
        Timber.d("onTerminate");
        super.onTerminate();
        ActiveAndroid.dispose();
        isExit = true;
    }

    public static Context getContext() {
        return BaseContext;
    }




    public void saveClientId(String clientid) {
        Timber.d("saveClientId:%s", clientid);
        // apply writes to disk asynchronously, but the in-memory preference already holds the new
        // id, so the loop started below reads it at once.
        mUserPrefs.edit().clientId().put(clientid).apply();
        isExit = false;
        // Because of @Background this call returns at once and the loop runs on a worker thread.
        updateClientId();
    }

    /**
     * Worker loop. A missing user id or client id is only logged, followed by a one-second sleep.
     * Once both exist, the request is queued and the loop breaks without waiting for the reply.
     * The reply only decides which log message is written, and a failed update is not retried.
     */
    @Background
    void updateClientId() {
        while (!isExit) {
            try {
                int userId = mUserPrefs.userId().get();
                if (userId >= 0) {
                    String clientid = mUserPrefs.clientId().get();
                    if (!TextUtils.isEmpty(clientid)) {
                        Timber.d("updateClientId:%s", clientid);
                        NetworkClient.createNetworkApi().setClientId(mUserPrefs.userId().get(), mUserPrefs.token().get(), mUserPrefs.userId().get(), clientid, 1, new Callback<ReponseVo>() {
                            @Override
                            public void success(ReponseVo listReponseVo, Response response) {
                                // The server reports success as code 200 in the body; transport
                                // errors arrive in failure instead.
                                if (listReponseVo.getCode() == 200) {
                                    Timber.d("ClientId更新成功！");
                                } else {
                                    Timber.e("ClientId更新失败，错误消息:%s", listReponseVo.getMessage());
                                }
                            }

                            @Override
                            public void failure(RetrofitError retrofitError) {
                                Timber.e(retrofitError, "ClientId更新失败!");
                            }
                        });
                        break;
                    } else
                        Timber.e("updateClientId failed！clientId is null!");

                } else
                    Timber.e("updateClientId failed！userId=%d", userId);
                // Reached only when a precondition was unmet; waits 1000 ms before polling again.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
