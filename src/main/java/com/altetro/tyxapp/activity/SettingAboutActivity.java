/*
 * Shows the About screen: its title, the app's version name read from the package manager, and a
 * link that opens ReadmeActivity_. Both the back button and the left title icon close the screen.
 */
package com.altetro.tyxapp.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.altetro.tyxapp.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_setting_about)
public class SettingAboutActivity extends BaseActivity{
    /**
     * Bound by method name to a view with id mBtnBack.
     */
    @Click
    void mBtnBack(){
        finish();
    }

    @ViewById
    TextView mTvTitleName;

    @AfterViews
    void initView(){
        mTvTitleName.setText("关于我们");
    }
    @ViewById(R.id.tvVersion)
    TextView tvVersion;

    @Click(R.id.mIVTitleLeft)
    void close() {
        finish();
    }

    @Click(R.id.tvService)
    void service() {
        startActivity(new Intent(this,ReadmeActivity_.class));
    }


    @AfterViews
    void initViews() {
        // 获取软件版本号，
        PackageManager pm=getPackageManager();
        try {
            PackageInfo pi=pm.getPackageInfo(getPackageName(), 0);
            // A versionName of "1.2" is shown as "V1.2".
            tvVersion.setText(String.format("V%s",pi.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package can't be found, the trace is printed and tvVersion keeps its text
            // from the layout.
            e.printStackTrace();
        }



    }

}
