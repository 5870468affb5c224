package com.android.wave.annotation.convenientbaner.transforms;

import android.view.View;

/**
 * Plain sliding pages: undoes whatever another transformer left on a page.
 */
public class DefaultTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setRotationX(0f);
        view.setRotationY(0f);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
