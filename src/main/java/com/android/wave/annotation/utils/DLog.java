package com.android.wave.annotation.utils;

import android.util.Log;

/**
 * Debug log with one switch; errors are always logged.
 */
public class DLog {
    private static final String TAG = "DLog";
    private static final boolean DEBUG = true;

    public static boolean getDebug() {
        return DEBUG;
    }

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
