package com.valvidor.sparklemotion;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Static utility class which provides functionality to use a {@link SparkleMotion} in a
 * {@link ViewPager} that is not wrapped in a {@link SparkleViewPagerLayout}.
 */
public final class SparkleMotionCompat {

    /**
     * Attaches to the provided {@link ViewPager} an instance of {@link SparkleAnimationPresenter}.
     * The presenter receives the necessary callbacks and applies the attached {@link Animation}s
     * to the individual pages.
     *
     * If the presenter is already attached to the view pager this method will do nothing.
     *
     * <p>
     *     For an exemplary usage see {@link SparkleViewPagerLayout#setViewPager(ViewPager, int)}
     * </p>
     *
     * @param reverseDrawingOrder  determines the order of {@link ViewPager.PageTransformer} dispatch events
     * @see SparkleMotionCompat
     */
    static void attachPresenter(final ViewPager pager, boolean reverseDrawingOrder, final SparkleAnimationPresenter presenter) {
        Object tag = pager.getTag(R.id.presenter_id);
        // Only the identical instance returns early. A different presenter gets a new transformer
        // and replaces the tag.
        if (tag != null && tag == presenter) {
            return;
        }

        ViewPager.PageTransformer transformer = new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View child, float position) {
                final int pageWidth = child.getWidth();
                // Negated width times position: a 1080 px page at position 0.5 gives -540.
                final float pageWidthTimesPosition = pageWidth * -position;

                presenter.updateViews(child, position, pageWidthTimesPosition);
            }
        };

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Decors receive the 0..1 fraction, not pixels.
                presenter.updateDecors(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int toLayerType;
                // Both dragging and settling count as animating, and only idle drops the hardware
                // layer.
                final boolean isAnimating = state != ViewPager.SCROLL_STATE_IDLE;
                toLayerType = isAnimating ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE;
                int length = presenter.getPageIds().size();

                for (int i : presenter.getPageIds()) {
                    View view = pager.findViewById(i);
                    if (view != null) {
                        view.setLayerType(toLayerType, null);
                    }
                }

                if (length > 0) {
                    // Direct children are reset after the page-id views. A tracked view that is
                    // itself a direct child therefore ends up with no layer.
                    for (int i = 0, m = pager.getChildCount(); i < m; i++) {
                        pager.getChildAt(i).setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                }
            }
        });

        pager.setPageTransformer(reverseDrawingOrder, transformer);
        // The tag is stored last. Later calls with this presenter return early, and getPresenter
        // finds it.
        pager.setTag(R.id.presenter_id, presenter);
    }

    /**
     * This method attaches a default implementation of {@link SparkleAnimationPresenter} to the
     * provided {@link ViewPager}.
     *
     * <p>
     *     For an exemplary usage see {@link SparkleViewPagerLayout#setViewPager(ViewPager, int)}
     * </p>
     *
     * @see SparkleMotionCompat
     */
    static void attachPresenter(ViewPager pager, boolean reverseDrawingOrder) {
        attachPresenter(pager, reverseDrawingOrder, new SparkleAnimationPresenter());
    }

    /**
     * This method attaches a default implementation of {@link SparkleAnimationPresenter}
     * to the provided {@link ViewPager}.
     *
     * This is the same as calling {@link com.valvidor.sparklemotion.SparkleMotionCompat#attachPresenter(ViewPager, boolean)}
     * with the reverseDrawingOrder parameter set to false.
     *
     * @see SparkleMotionCompat
     */
    static void attachPresenter(ViewPager pager) {
        attachPresenter(pager, false);
    }

    /**
     * A null pager, or a tag of another type, yields null.
     */
    static SparkleAnimationPresenter getPresenter(ViewPager pager) {
        if (pager == null) {
            return null;
        }
        Object tag = pager.getTag(R.id.presenter_id);
        if (tag != null && tag instanceof SparkleAnimationPresenter) {
            return (SparkleAnimationPresenter) tag;
        }

        return null;
    }

    static boolean hasPresenter(ViewPager pager) {
        return getPresenter(pager) != null;
    }
}
