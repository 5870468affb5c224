/*
 * Page transformer that scales pages about their center as they scroll and hides pages more than
 * one step away.
 */
package com.android.wave.annotation.convenientbaner.transforms;

import android.view.View;

/**
 * 缩放效果
 */
public class ZoomInTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {

        // Pages shrink with distance on both sides: position -0.3 and 0.3 both give scale 0.7, and
        // position 0 gives 1.
        final float scale = position < 0 ? position + 1f : Math.abs(1f - position);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        // Inside [-1, 1] alpha is 2 - scale, so the centered page (scale 1) is fully opaque;
        // outside that range alpha is 0.
        view.setAlpha(position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
    }
}
