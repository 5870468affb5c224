package com.android.wave.annotation.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * A null context gives false. Otherwise the result is true whenever mobile data is neither
     * connected nor connecting, including when no network is up at all or there is no mobile
     * radio.
     */
    public static boolean isWifi(Context context) {
        boolean isWifi = false;

        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // A device without a mobile or wifi radio has no info for that type.
            NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wlan = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo.State gprs = mobile == null ? NetworkInfo.State.DISCONNECTED : mobile.getState();
            NetworkInfo.State wifi = wlan == null ? NetworkInfo.State.DISCONNECTED : wlan.getState();

            // only the mobile network state decides the result
            if (gprs != NetworkInfo.State.CONNECTED && gprs != NetworkInfo.State.CONNECTING) {
                isWifi = true;
            }
        }

        return isWifi;
    }

    /**
     * Needs a non-null context. True only when an active network exists and reports itself
     * available.
     */
    public static boolean isNetWorkConnect(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mInfo != null && mInfo.isAvailable()) {
            return true;
        } else {
            return false;
        }
    }
}
