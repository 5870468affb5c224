/*
 * Gathers stateless static helpers that format numbers and text for display, convert units, and
 * wrap platform and library calls such as toasts, the soft keyboard, package info and image
 * options. None shares state, so they can be called in any order.
 */
package com.altetro.tyxapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.wave.annotation.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Locale;

/**
 * Desc 系统工具: text, units, toasts, the input method and image options.
 */
public class SystemUtil {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static void showToaskMsg(Context context, String msg) {
        ToastUtil.showToaskMsg(context, msg);
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds the scaled value: at density 1.5, 10.3 dp is 15.45 px, which gives 15.
        return Math.round(dip2px(context, dp));
    }

    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Metres below 1 km ("850米"), else kilometres with one decimal ("1.2公里").
     */
    public static String getDistance(float metres) {
        if (metres < 1000) {
            // Rounding comes after the branch, so 999.6 m still prints as "1000米".
            return String.format(Locale.CHINA, "%d米", Math.round(metres));
        }
        return String.format(Locale.CHINA, "%.1f公里", metres / 1000);
    }

    public static String getFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            // 1536 bytes gives "1.5KB"; the MB branch starts at 1048576 bytes, which prints
            // "1.0MB".
            return String.format(Locale.CHINA, "%.1fKB", bytes / 1024f);
        }
        return String.format(Locale.CHINA, "%.1fMB", bytes / 1024f / 1024f);
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string is returned when the package cannot be found.
            return "";
        }
    }

    /**
     * The message for an AMap search result code (0 is success).
     */
    public static String getGaodeErrorCodeMsg(int code) {
        switch (code) {
            case 0:
                return "成功";
            case 27:
                return "网络异常，请检查网络！";
            case 32:
                return "key验证无效！";
            default:
                return "未知错误，错误码：" + code;
        }
    }

    public static void closeInputMethod(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Without a focused view there is no window token, so nothing is hidden.
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Image options with the given pictures while loading, for an empty url and on failure (0 for
     * none).
     */
    public static DisplayImageOptions getImageLoaderDisplayImageOptions(int loading, int empty, int fail) {
        // RGB_565 uses two bytes per pixel and no alpha, half the memory of ARGB_8888.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loading)
                .showImageForEmptyUri(empty)
                .showImageOnFail(fail)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
