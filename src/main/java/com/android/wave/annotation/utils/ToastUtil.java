/*
 * Shows a message as a short toast in the given context.
 */
package com.android.wave.annotation.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showToaskMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
