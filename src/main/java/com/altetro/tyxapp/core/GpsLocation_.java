/*
 * AndroidAnnotations singleton for GpsLocation. On the first call, getInstance_ builds it with the
 * application context, stores that context in the inherited field and calls init. The view-change
 * notifier is swapped out while this happens.
 */
package com.altetro.tyxapp.core;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GpsLocation_ extends GpsLocation {
    private Context context_;

    private static GpsLocation_ instance_;

    private GpsLocation_(Context context) {
        context_ = context;
    }

    public static GpsLocation_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new GpsLocation_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // Must run before init, since init returns early when context is null.
        context = context_;
        init();
    }

}
