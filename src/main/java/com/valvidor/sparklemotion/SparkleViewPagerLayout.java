package com.valvidor.sparklemotion;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * {@link SparkleViewPagerLayout} is a {@link FrameLayout} wrapper that does two things:
 *
 * - Calculates and controls visibility of page decor views according to {@link Decor} parameters.
 * - Switches the layer type of decor views while the {@link ViewPager} is scrolling.
 */
public class SparkleViewPagerLayout extends FrameLayout implements ViewPager.OnPageChangeListener {

    private final ArrayList<Decor> decors = new ArrayList<>();
    private ViewPager viewPager;
    private int viewPagerIndex;

    public SparkleViewPagerLayout(Context context) {
        super(context);
    }

    public SparkleViewPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SparkleViewPagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The other addView overloads of ViewGroup end here, so pagers inflated from XML are caught
     * too.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof ViewPager) {
            // Runs before super.addView, so a second pager throws before it is added.
            setViewPager((ViewPager) child, index);
        }
        super.addView(child, index, params);
    }

    /**
     * Sets the {@link ViewPager} that is used to determine scroll position and attaches a
     * presenter to it if none is attached yet.
     *
     * @param viewPager the view pager the animation is based on
     * @param index the index where the view pager resides in the layout
     */
    private void setViewPager(ViewPager viewPager, int index) {
        if (this.viewPager != null) {
            throw new IllegalStateException("SparkleViewPagerLayout already has a ViewPager set.");
        }

        if (!SparkleMotionCompat.hasPresenter(viewPager)) {
            // keep a presenter that is already attached to the ViewPager
            SparkleMotionCompat.attachPresenter(viewPager);
        }
        // A negative index appends, so the current child count is the slot the pager will take.
        viewPagerIndex = index < 0 ? getChildCount() : index;
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Negative offsets are ignored and leave decor visibility unchanged.
        if (positionOffset >= 0) {
            updateDecorVisibility(position, positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        final boolean isAnimating = state != ViewPager.SCROLL_STATE_IDLE;
        updateLayerTypes(isAnimating);
    }

    private void updateLayerTypes(final boolean isAnimating) {
        // Only decors with withLayer change layer type.
        int layerType = isAnimating ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE;

        for (Decor decor : decors) {
            if (decor.withLayer) {
                decor.view.setLayerType(layerType, null);
            }
        }
    }

    private void updateDecorVisibility(int position, float positionOffset) {
        // Position 2 with offset 0.25 gives 2.25.
        float index = position + positionOffset;

        for (int i = 0, z = decors.size(); i < z; i++) {
            Decor decor = decors.get(i);

            // A startPage of -1 is always shown. Others are visible from startPage through endPage
            // + 1 inclusive, so a decor on pages 1 to 2 stays visible from 1.0 to 3.0 while its
            // last page scrolls out.
            if (decor.view.getVisibility() == VISIBLE && decor.startPage != -1) {
                if (decor.startPage > index || decor.endPage + 1 < index) {
                    decor.view.setVisibility(INVISIBLE);
                }
            } else if (decor.startPage == -1 || (decor.startPage <= index && decor.endPage + 1 >= index)) {
                decor.view.setVisibility(VISIBLE);
            }
        }

    }
}
