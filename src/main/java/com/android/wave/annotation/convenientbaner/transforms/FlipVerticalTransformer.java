/*
 * Flips pages about their horizontal center line and hides any page turned more than 90 degrees.
 */
package com.android.wave.annotation.convenientbaner.transforms;

import android.view.View;

public class FlipVerticalTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {

        float rotation = -180f * position;
        // Example: position 0.6 gives rotation -108, beyond -90, so alpha is 0 and the back face
        // never shows.
        view.setAlpha(rotation > 90f || rotation < -90f ? 0 : 1);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationX(rotation);
    }
}
