/*
 * Page transformer that spins pages about the vertical axis, hinged on the edge nearest the
 * centered page.
 */
package com.android.wave.annotation.convenientbaner.transforms;

import android.view.View;

/**
 * 3D立方体向内翻转的页面切换效果。
 */
public class CubeInTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {

        view.setPivotX(position > 0 ? 0 : view.getWidth());
        view.setPivotY(0);
        // Example: position 0.5 turns the page -45 degrees around its left edge; -0.5 turns it 45
        // degrees around its right edge.
        view.setRotationY(-90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
