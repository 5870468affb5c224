/*
 * Page transformer that tilts pages in the screen plane around their bottom-center point as they
 * scroll away.
 */
package com.android.wave.annotation.convenientbaner.transforms;

import android.view.View;

/**
 * 向下旋转的页面切换效果
 *
 */
public class RotateDownTransformer extends ABaseTransformer {

    private static final float ROT_MOD = -15f;
    @Override
    protected void onTransform(View page, float position) {

        final float width = page.getWidth();
        final float height = page.getHeight();
        // The net factor is 18.75 degrees per page: position 1 gives -15 × 1 × -1.25 = 18.75, and
        // position -1 gives -18.75.
        final float rotation = ROT_MOD * position * -1.25f;

        page.setPivotX(width * 0.5f);
        page.setPivotY(height);
        page.setRotation(rotation);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }

}
