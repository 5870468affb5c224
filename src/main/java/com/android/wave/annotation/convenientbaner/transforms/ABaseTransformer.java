package com.android.wave.annotation.convenientbaner.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the banner's page transformers. Unless paging is enabled, each page is held in place
 * while the subclass turns it, instead of sliding.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View view, float position);

    protected boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(isPagingEnabled() ? 0 : -position * page.getWidth());
        onTransform(page, position);
    }
}
