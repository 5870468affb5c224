/*
 * Base class for the app's plain activities. It gets the shared GpsLocation instance in onCreate
 * and wraps the toast and loading-dialog helpers, so subclasses can call them directly.
 */
package com.altetro.tyxapp.activity;

import android.app.Activity;
import android.os.Bundle;

import com.altetro.tyxapp.core.GpsLocation;
import com.altetro.tyxapp.core.GpsLocation_;
import com.altetro.tyxapp.dialog.XDialog;
import com.altetro.tyxapp.util.SystemUtil;

public class BaseActivity extends Activity {


    /**
     * Null until onCreate runs, so subclasses can only use it after super.onCreate().
     */
    public GpsLocation gps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is passed, so the shared instance does not hold on to this
        // activity.
        gps = GpsLocation_.getInstance_(getApplicationContext());
    }

    public void showToaskMsg(String msg) {
        SystemUtil.showToaskMsg(this, msg);
    }

    public void showToaskMsg(int retId) {
        SystemUtil.showToaskMsg(this, getString(retId));
    }

    public void showLoading() {
        XDialog.show(this, true);
    }

    public void showLoading(String msg) {
        XDialog.show(this, true, msg);
    }

    /**
     * Closes through a static call, not through this activity.
     */
    public void closeLoading() {
        XDialog.close();
    }


}
