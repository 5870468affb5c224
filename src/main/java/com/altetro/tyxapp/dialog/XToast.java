/*
 * Shows short toasts through one shared Toast, so a new message replaces the text of the existing
 * toast instead of creating another one.
 */
package com.altetro.tyxapp.dialog;

import android.content.Context;
import android.widget.Toast;

public class XToast {
    static Toast toast = null;

    public static void show(Context ctx, int resId) {
        show(ctx, ctx.getString(resId));
    }

    public static void show(Context ctx, int resId, Object... args) {
        show(ctx, ctx.getString(resId), args);
    }

    public static void show(Context ctx, String format, Object... args) {
        // The string is treated as a format, and args fill it through String.format.
        show(ctx, String.format(format, args));
    }

    public static void show(Context ctx, String messgae) {
        if(toast == null) {
            // The toast keeps the application context of the first call for its whole lifetime.
            toast = Toast.makeText(ctx.getApplicationContext(), messgae, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            toast.setText(messgae);
            // The reused toast gets the short duration again before it is shown.
            toast.setDuration(Toast.LENGTH_SHORT);
        }

        toast.show();
    }
}
