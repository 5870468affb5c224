/*
 * Lays a ViewPager over the whole banner, with a LinearLayout of dots pinned to its bottom edge,
 * and keeps the dots in step through a page-change listener. setPageIndicator only stores the two
 * drawable ids. setPages installs a new adapter, rebuilds the dots from those ids and marks the
 * current page. Transformers are made by reflection from the class each enum constant holds.
 */
package com.android.wave.annotation.convenientbaner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.wave.annotation.convenientbaner.transforms.ABaseTransformer;

import java.util.List;

/**
 * A banner: pages in a ViewPager with a row of dots that marks the page shown. The dots may be
 * set before the pages; they are drawn when the pages arrive.
 */
public class ConvenientBanner extends RelativeLayout {

    public enum PageIndicatorAlign {ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL}

    /**
     * The page transformers of the transforms package, by name.
     */
    public enum Transformer {
        DefaultTransformer(com.android.wave.annotation.convenientbaner.transforms.DefaultTransformer.class),
        CubeInTransformer(com.android.wave.annotation.convenientbaner.transforms.CubeInTransformer.class),
        CubeOutTransformer(com.android.wave.annotation.convenientbaner.transforms.CubeOutTransformer.class),
        FlipVerticalTransformer(com.android.wave.annotation.convenientbaner.transforms.FlipVerticalTransformer.class),
        RotateDownTransformer(com.android.wave.annotation.convenientbaner.transforms.RotateDownTransformer.class),
        RotateUpTransformer(com.android.wave.annotation.convenientbaner.transforms.RotateUpTransformer.class),
        StackTransformer(com.android.wave.annotation.convenientbaner.transforms.StackTransformer.class),
        ZoomInTransformer(com.android.wave.annotation.convenientbaner.transforms.ZoomInTransformer.class);

        /**
         * Instantiated by setPageTransformer through its no-argument constructor.
         */
        final Class<? extends ABaseTransformer> type;

        Transformer(Class<? extends ABaseTransformer> type) {
            this.type = type;
        }
    }

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    /**
     * Index 0 is the unselected picture and index 1 the selected one; while this is null, setPages
     * builds no dots.
     */
    private int[] indicatorIds;

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Only the bottom rule is set here; setPageIndicatorAlign adds the horizontal one.
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(indicator, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markPage(position);
            }
        });
    }

    /**
     * The dot pictures, {unselected, selected}.
     */
    public void setPageIndicator(int[] ids) {
        indicatorIds = ids;
    }

    public void setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        // Left and right map to their own rules; any other value, null included, centres the dots.
        lp.addRule(align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? ALIGN_PARENT_LEFT
                : align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? ALIGN_PARENT_RIGHT : CENTER_HORIZONTAL);
        indicator.setLayoutParams(lp);
    }

    public void setPageTransformer(Transformer transformer) {
        try {
            // The first argument asks the pager to draw its pages in reverse order.
            viewPager.setPageTransformer(true, transformer.type.newInstance());
        } catch (ReflectiveOperationException e) {
            // A reflection failure, such as a transformer that cannot be built with no arguments,
            // is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public <T> void setPages(CBViewHolderCreator creator, List<T> data) {
        viewPager.setAdapter(new CBPageAdapter<T>(creator, data));
        // Old dots are cleared first, so calling setPages again replaces them instead of
        // appending.
        indicator.removeAllViews();
        // Without ids no dots are added, so markPage's loop runs zero times and never reads the
        // null array.
        if (indicatorIds != null) {
            for (int i = 0; i < data.size(); i++) {
                indicator.addView(new ImageView(getContext()));
            }
        }
        // onPageSelected fires only on a change of page, so the starting page is marked here.
        markPage(viewPager.getCurrentItem());
    }

    private void markPage(int position) {
        // Example: with three dots and position 1, dots 0 and 2 get indicatorIds[0] and dot 1 gets
        // indicatorIds[1].
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ((ImageView) indicator.getChildAt(i)).setImageResource(indicatorIds[i == position ? 1 : 0]);
        }
    }
}
