/*
 * Page transformer that tilts pages in the screen plane around their top-center point as they
 * scroll.
 */
package com.android.wave.annotation.convenientbaner.transforms;

import android.view.View;

/**
 * 一个向上旋转在卷轴视图页面
 *
 */
public class RotateUpTransformer extends ABaseTransformer {
    private static final float ROT_MOD = -15f;

    @Override
    protected void onTransform(View page, float position) {
        final float width = page.getWidth();
        // Position 1 gives -15 degrees and position -1 gives 15 degrees; the centered page at 0
        // stays upright.
        final float rotation = ROT_MOD * position;

        page.setPivotX(width * 0.5f);
        page.setPivotY(0f);
        page.setTranslationX(0f);
        page.setRotation(rotation);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }

}
