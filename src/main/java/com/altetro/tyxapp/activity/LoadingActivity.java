/*
 * Splash screen. It starts the push SDK, then after a 2000 ms delay picks the next screen from a
 * stored flag. If the flag is false or unset it opens the guide; otherwise it opens the
 * advertisement page. It finishes itself in both cases.
 */
package com.altetro.tyxapp.activity;

import android.widget.ImageView;

import com.igexin.sdk.PushManager;
import com.altetro.tyxapp.APP;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.SysPrefs_;
import com.altetro.tyxapp.bean.Config;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 启动页，停留2秒后跳转到引导页或广告页
 */
@EActivity(R.layout.activity_loading)
public class LoadingActivity extends BaseActivity {

    @ViewById(R.id.mIVAdvertisement)
    ImageView mIVAdvertisement;
    @App
    APP mAPP;

    @Bean
    public Config mConfig;

    @Pref
    SysPrefs_ mSysPrefs;

    @AfterViews
    void onAfterView(){
        PushManager.getInstance().initialize(getApplicationContext());
        // postDelayed on the image view runs the jump on the main thread once 2000 ms have passed.
        mIVAdvertisement.postDelayed(new Runnable() {
            @Override
            public void run() {
                onGoToApp();
            }
        }, 2000);
    }

    private void onGoToApp(){
        // An unset preference reads as false, so a first launch goes to the guide.
        boolean isOpenGuide = mSysPrefs.isOpenGuide().getOr(false);
        if (!isOpenGuide) {
            GuideActivity_.intent(this).start();
            // Finishing right after start removes the splash from the back stack, so back does not
            // return to it.
            finish();
        } else {
            AdvsActivity_.intent(this).start();
            finish();
        }
    }

}
