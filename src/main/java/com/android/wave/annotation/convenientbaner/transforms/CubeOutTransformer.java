/*
 * Page transformer that turns pages outward about the vertical axis, hinged at mid-height on the
 * edge next to the centered page.
 */
package com.android.wave.annotation.convenientbaner.transforms;

import android.view.View;

/**
 * 3D立方体向外翻转的页面切换效果。
 */
public class CubeOutTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {

        view.setPivotX(position < 0f ? view.getWidth() : 0f);
        view.setPivotY(view.getHeight() * 0.5f);
        // Position 1 gives 90 degrees, so a page one full step away is seen edge-on.
        view.setRotationY(90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
