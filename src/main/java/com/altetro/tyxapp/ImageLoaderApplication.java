package com.altetro.tyxapp;

import android.app.Application;

import com.altetro.tyxapp.util.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up Universal Image Loader, which every screen uses, before anything else starts.
 */
public class ImageLoaderApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(BitmapUtils.getDefaultDisplayImageOptions())
                .build());
    }
}
