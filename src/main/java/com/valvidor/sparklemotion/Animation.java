package com.valvidor.sparklemotion;

import android.view.View;
import android.view.animation.Interpolator;

/**
 * Base class for modifications that are applied to a view while the user scrolls between the
 * pages of a {@link android.support.v4.view.ViewPager}. An animation is bound to a {@link Page}
 * interval and receives the scroll progress through {@link #animateBefore(View, float, float)},
 * {@link #animate(View, float, float)} and {@link #animateAfter(View, float, float)}.
 */
public abstract class Animation {

    public interface AnimationListener {
        void onUpdate(View view, float fraction);
    }

    /**
     * As an animation can be applied over multiple pages, its interval is represented by the
     * first and last page of the interval; -1 for both means no restriction.
     */

    protected int start;
    protected int end;

    /**
     * Length of the interval, the difference of the start and end page but at least 1.
     */
    private float span;
    private Interpolator interpolator;
    private AnimationListener listener;

    /**
     * Base constructor which should be called in implementations.
     * @param page page interval the animation applies to
     */
    public Animation(Page page) {
        this.start = page.start;
        this.end = page.end;
        // Span is at least 1, so an interval with start == end never divides by zero. Page 2 to 5
        // gives 3, and page 2 to 2 gives 1.
        this.span = Math.max(end - start, 1);
    }


    /**
     * Returns whether the given page lies within the interval of this animation. An animation
     * without an interval matches every page.
     *
     * @param page raw page
     * @return true if the page is in range
     */
    boolean isInRange(int page) {
        // -1 for both ends matches every page. Otherwise both ends are inclusive, so an interval
        // of 1 to 3 accepts 1, 2 and 3.
        return (start == end && start == -1) || (start <= page && end >= page);
    }

    /**
     * Applies the interpolator and the page interval to the progress, then calls
     * {@link #animateBefore(View, float, float)} for values below -1,
     * {@link #animate(View, float, float)} for values in [-1..1] and
     * {@link #animateAfter(View, float, float)} otherwise, and finally notifies the listener.
     *
     * @param page progress of the scroll
     * @param offset horizontal offset in pixels
     */
    void update(View view, float page, float offset) {
        // The interpolator acts on the raw progress, before the interval shift and scaling.
        if (interpolator != null) {
            page = interpolator.getInterpolation(page);
        }
        // Only bounded intervals are rescaled. With start 2 and end 5, progress 4 becomes (4 - 2)
        // / 3 ≈ 0.67.
        if (start != -1 && end != -1) {
            if (page > start) {
                page -= start;
            }
            page /= span;
        }
        // The boundaries -1 and 1 themselves go to animate.
        if (page < -1) {
            animateBefore(view, page, offset);
        } else if (page <= 1) {
            animate(view, page, offset);
        } else {
            animateAfter(view, page, offset);
        }
        // The listener receives the progress after interpolation and scaling, not the raw value.
        if (listener != null) {
            listener.onUpdate(view, page);
        }
    }

    /**
     * Page transformation in case when scroll progress is less than start.
     */
    public void animateBefore(View view, float progress, float offset) {}

    /**
     * Page transformation which interpolates initial and state for each page.
     */
    public abstract void animate(View view, float progress, float offset);

    /**
     * Page transformation after animation ends.
     */
    public void animateAfter(View view, float progress, float offset) {}

}
