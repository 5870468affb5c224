/*
 * Base for this package's fragments: gives them a shared GpsLocation and short helpers for toasts,
 * starting an activity by class, and showing or closing the XDialog loading overlay.
 */
package com.altetro.tyxapp.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.android.wave.annotation.utils.ToastUtil;
import com.altetro.tyxapp.core.GpsLocation;
import com.altetro.tyxapp.core.GpsLocation_;
import com.altetro.tyxapp.dialog.XDialog;

public class BaseFragment extends Fragment{

    /**
     * Obtained while the fragment is constructed; AroundFragment reads its city and position for
     * the POI search.
     */
    public GpsLocation gps = GpsLocation_.getInstance_(getActivity());


    public void showToaskMsg(String text){
        ToastUtil.showToaskMsg(getActivity(), text);
    }

    public void openSimpleActivity(Class<?> className) {
        startActivity(new Intent(getActivity(), className));
    }

    public void showLoading(){
        XDialog.show(getActivity(), true);
    }

    public void showLoading(String msg) {
        XDialog.show(getActivity(), true, msg);
    }

    public void closeLoading(){
        XDialog.close();
    }

}
