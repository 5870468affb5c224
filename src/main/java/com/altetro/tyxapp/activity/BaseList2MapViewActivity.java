/*
 * Base for screens that show one fragment at a time in a container chosen by the subclass.
 * switchFragmentView() adds the first fragment and replaces it with later ones, and it tracks the
 * fragment now shown. The fragment manager and the GPS instance are set in onCreate, so they must
 * not be used before it.
 */
package com.altetro.tyxapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.altetro.tyxapp.core.GpsLocation;
import com.altetro.tyxapp.core.GpsLocation_;

public abstract class BaseList2MapViewActivity extends FragmentActivity {

    FragmentManager manager;
    Fragment mCurrentFragment;

    GpsLocation gps;

    /**
     * Subclasses return the id of the layout view that holds the fragment; it must exist in their
     * content view.
     */
    public abstract int onGetContainerViewId();

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = getSupportFragmentManager();
        gps = GpsLocation_.getInstance_(this);
    }


    protected void switchFragmentView(Fragment fragment) {
        FragmentTransaction ft = manager.beginTransaction();
        // The first switch adds, because there is nothing to replace yet; later switches replace,
        // so only one fragment stays in the container.
        if (mCurrentFragment == null) {
            ft.add(onGetContainerViewId(), fragment);
        } else {
            ft.replace(onGetContainerViewId(), fragment);
        }

        // commit() runs the change asynchronously, but mCurrentFragment is updated right away.
        // Committing after the activity state has been saved throws IllegalStateException.
        ft.commit();
        mCurrentFragment = fragment;
    }
}
