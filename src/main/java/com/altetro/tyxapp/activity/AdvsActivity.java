/*
 * Shows a launch advertisement and then sends the user either into the app or to the login screen.
 * After the views are bound, the push SDK is started and the first ad for the stored user is
 * requested. Every outcome of the request (no ad, a non-200 code, a network failure) and every end
 * of the image load (complete, failed, cancelled) leads to autologin(). autologin() uses the
 * stored user id and token to log in again, saves the returned token and opens MainActivity; with
 * no stored login it opens LoginActivity. This activity is finished in both cases.
 */
package com.altetro.tyxapp.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.altetro.tyxapp.APP;
import com.altetro.tyxapp.MainActivity_;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.SysPrefs_;
import com.altetro.tyxapp.bean.Config;
import com.altetro.tyxapp.dialog.XDialog;
import com.altetro.tyxapp.dialog.XToast;
import com.altetro.tyxapp.network.NetworkClient;
import com.altetro.tyxapp.util.BitmapUtils;
import com.altetro.tyxapp.util.SystemUtil;
import com.altetro.tyxapp.vo.AdVO;
import com.altetro.tyxapp.vo.ReponseVo;
import com.altetro.tyxapp.vo.UserVO;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

@EActivity(R.layout.activity_advs_view)
public class AdvsActivity extends BaseActivity implements ImageLoadingListener {

    @App
    APP mAPP;

    @ViewById(R.id.mIVAdvertisement)
    ImageView mIVAdvertisement;
    @Pref
    SysPrefs_ mSysPrefs;

    @Bean
    public Config mConfig;

    @AfterViews
    void onAfterView() {

        // The push SDK is set up before the ad request, so it starts even if the ad or the login
        // fails.
        PushManager.getInstance().initialize(this.getApplicationContext());

        loadAdvertisement();

    }


    void loadAdvertisement() {
        // Sends the stored user id and token, which are -1 and empty before the first login,
        // together with the constant 1.
        NetworkClient.createNetworkApi().getAdvertisement(mConfig.getUserPrefs().userId().get(),  mConfig.getUserPrefs().token().get(), 1, new Callback<ReponseVo<List<AdVO>>>() {
            @Override
            public void success(ReponseVo<List<AdVO>> listReponseVo, Response response) {
                if (listReponseVo.getCode() == 200) {
                    if (listReponseVo.getData() != null && listReponseVo.getData().size() > 0) {
                        // Only the first ad in the list is shown. The activity is passed as the
                        // loading listener, so autologin() runs from the image callbacks below
                        // rather than here.
                        ImageLoader.getInstance().displayImage(listReponseVo.getData().get(0).getUrlStr(), new ImageViewAware(mIVAdvertisement, false), BitmapUtils.getDefaultDisplayImageOptions(), AdvsActivity.this);
                    } else {
                        Timber.e("无启动页广告!");
                        // On each failure path the bundled ad image is shown before moving on, so
                        // the screen is never blank while the login runs.
                        mIVAdvertisement.setImageResource(R.mipmap.ad);
                        autologin();
                    }

                } else {
                    Timber.e("加载动页广告失败，错误消息:%s", listReponseVo.getMessage());
                    mIVAdvertisement.setImageResource(R.mipmap.ad);
                    autologin();
                }
            }


            @Override
            public void failure(RetrofitError retrofitError) {
                Timber.e(retrofitError, "获取启动页广告失败!");
                mIVAdvertisement.setImageResource(R.mipmap.ad);
                autologin();
            }
        });

    }


    /**
     * Left empty: starting a load must not move on, or autologin() would run twice.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A failed image still continues, so a broken ad URL cannot leave the user stuck on this
        // screen.
        autologin();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        autologin();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        autologin();
    }


    void autologin() {
        // Both checks must pass. With the defaults (-1 and an empty token) the user goes straight
        // to the login screen. With id 42 and a saved token, a login request is sent.
        if (mConfig.getUserPrefs().userId().get() > 0 && !SystemUtil.isEmpty(mConfig.getUserPrefs().token().get())) {
            Timber.d("正在登录...");
            // Only the user id is sent; the stored token is not part of this request.
            NetworkClient.createNetworkApi().login(mConfig.getUserPrefs().userId().get(), new Callback<ReponseVo<UserVO>>() {
                @Override
                public void success(ReponseVo<UserVO> userVOReponseVo, Response response) {
                    if (userVOReponseVo.getCode() == 200) {
                        if (userVOReponseVo.getData() != null) {
                            // The new token comes from the response envelope, not from the UserVO
                            // data, and replaces the stored one; apply() writes it asynchronously.
                            mConfig.getUserPrefs().edit().token().put(userVOReponseVo.getToken()).apply();
                            onGoToApp(false);
                        } else {
                            // On these error paths nothing navigates, so the user stays on this
                            // screen with the message shown.
                            XDialog.show(AdvsActivity.this, true, "登录失败！");
                        }

                    } else {
                        XToast.show(AdvsActivity.this, R.string.error_other, userVOReponseVo.getMessage());
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    showToaskMsg("登录失败!");
                    Timber.e(retrofitError, "登录失败！");
                }
            });
        } else {
            onGoToApp(true);
        }
    }

    /**
     * A true isLogin means the user must still log in, which opens LoginActivity; false opens
     * MainActivity. Both paths finish this activity, so Back does not return to the ad.
     */
    private void onGoToApp(boolean isLogin) {
        if(isLogin) {
            LoginActivity_.intent(this).start();
            finish();
        }else {
            MainActivity_.intent(this).start();
            finish();
        }
    }
}
