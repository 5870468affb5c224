package com.altetro.tyxapp.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Desc 图片加载选项
 */
public class BitmapUtils {

    public static DisplayImageOptions getDefaultDisplayImageOptions() {
        return getDefaultDisplayImageOptions(0);
    }

    /**
     * Cached in memory and on disk, with the placeholder (0 for none) while loading, for an empty
     * url and on failure.
     */
    public static DisplayImageOptions getDefaultDisplayImageOptions(int placeholder) {
        return SystemUtil.getImageLoaderDisplayImageOptions(placeholder, placeholder, placeholder);
    }
}
