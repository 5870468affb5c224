/*
 * Generated singleton subclass of Config: getInstance_ creates the one instance on the first call
 * and gives it the application context, and init_ builds its UserPrefs_.
 */
package com.altetro.tyxapp.bean;

import android.content.Context;

import com.altetro.tyxapp.UserPrefs_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Config_
        extends Config {

    private Context context_;

    private static Config_ instance_;

    private Config_(Context context) {
        context_ = context;
    }

    public static Config_ getInstance_(Context context) {
        if (instance_ == null) {
            // Construction runs with no view-change notifier set, and the caller's previous
            // notifier is put back afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new Config_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        userPrefs = new UserPrefs_(context_);
    }

}
