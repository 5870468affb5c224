/*
 * Stacks pages like cards: the incoming page waits under the current one instead of sliding in.
 */
package com.android.wave.annotation.convenientbaner.transforms;

import android.view.View;

/**
 * 像堆卡一样的页面切换的转变
 *
 */
public class StackTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        // For a page at position 0.5 with width 400, translation is -200 px, cancelling the pager
        // offset; pages on the left are left untouched.
        view.setTranslationX(position < 0 ? 0f : -view.getWidth() * position);
    }
}
