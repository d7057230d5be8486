/*
 * Hosts a ViewPager, which must be its first child, and widens its touch area. Child clipping is
 * off so neighbouring pages stay visible. Every touch event is forwarded to the pager, and a
 * quick, short tap left or right of the centred page first moves to the previous or next page. The
 * container also listens to its own pager: it redraws on each scroll while dragging, and when
 * overlap is enabled it raises the selected page's elevation above its neighbours.
 */
package in.oblanix.library.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.core.view.ViewCompat;

import in.oblanix.library.Utils;
import in.oblanix.library.listener.PageItemClickListener;

/**
 * A Pager container that forwards all touches to its ViewPager child, so pages can be
 * dragged from anywhere in the container and a quick tap beside the current page moves
 * to the neighbouring page.
 *
 */
public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {

    public ViewPager viewPager;
    public boolean overlapEnabled;
    public boolean isDragging = false;
    /**
     * Set on ACTION_DOWN and cleared once the finger drifts more than 10dp horizontally, so that
     * only near-stationary touches count as taps.
     */
    public boolean isClickCandidate;
    public long lastDownTime;
    public float downX;
    public float currentX;
    public float halfPageWidth;
    public float halfContainerWidth;

    public void setOverlapEnabled(boolean overlapEnabled) {
        this.overlapEnabled = overlapEnabled;
    }

    public PagerContainer(Context context) {
        super(context);
        overlapEnabled = false;
        init();
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        overlapEnabled = false;
        init();
    }

    public PagerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        overlapEnabled = false;
        init();
    }

    /**
     * Final because the constructors call it. Without disabling child clipping, the pages outside
     * the pager's own bounds would not be drawn.
     */
    public final void init() {
        //Disable clipping of children so non-selected pages are visible
        setClipChildren(false);
        //Render this container with a software layer
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onFinishInflate() {
        //The first child must be the ViewPager
        try {
            // A missing first child gives null and fails when the listener is added, and a wrong
            // type fails the cast. Both cases are rethrown as the IllegalStateException below.
            viewPager = (ViewPager) getChildAt(0);
            viewPager.addOnPageChangeListener((ViewPager.OnPageChangeListener)this);
        } catch (Exception e) {
            throw new IllegalStateException("The root child of PagerContainer must be a ViewPager");
        }
    }

    public final Point center = new Point();

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        center.x = w / 2;
        center.y = h / 2;
    }

    /**
     * Forwards every event to the ViewPager; a quick tap beside the current page
     * switches to the neighbouring page first.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The integer division happens before the value is stored as a float, so a pager 601 px
        // wide gives 300.
        halfPageWidth = viewPager.getWidth() / 2;
        halfContainerWidth = getWidth()/2;
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                // A tap must end within 1000 ms of the down event and without having drifted past
                // the move threshold.
                if (System.currentTimeMillis() - lastDownTime < 1000 && isClickCandidate) {
                    currentX = ev.getX();

                    // This check uses 10 raw pixels, while the move check uses 10dp.
                    if (Math.abs(currentX - downX) < 10) {
                        int p_templ = viewPager.getCurrentItem();
                        // Example: with a 1080 px container and a 600 px page, the half widths are
                        // 540 and 300, so a tap beyond x=840 selects the next page, a tap below
                        // x=240 selects the previous one, and a tap from 240 to 840 is only
                        // forwarded.
                        if (currentX > halfContainerWidth + halfPageWidth && p_templ < viewPager.getAdapter().getCount() ) {
                            viewPager.setCurrentItem(p_templ + 1);
                            // The up event is still dispatched after switching so that the pager
                            // sees a complete touch sequence.
                            return viewPager.dispatchTouchEvent(ev);
                        } else if (currentX < halfContainerWidth - halfPageWidth && p_templ > 0) {
                            viewPager.setCurrentItem(p_templ - 1);
                            return viewPager.dispatchTouchEvent(ev);
                        } else if (currentX < halfContainerWidth + halfPageWidth && currentX > halfContainerWidth - halfPageWidth) {
                            return viewPager.dispatchTouchEvent(ev);
                        }
                    }
                }
                return viewPager.dispatchTouchEvent(ev);
            // A move drops to the shared threshold check and dispatch below the switch.
            case MotionEvent.ACTION_MOVE:
                if (isClickCandidate && Math.abs(ev.getX() - downX) > Utils.convertDpToPixel(10, getContext())) {
                    isClickCandidate = false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Records the start of a possible tap; the pager still receives this down event
                // through the final dispatch.
                lastDownTime = System.currentTimeMillis();
                isClickCandidate = true;
                downX = ev.getX();
                break;
            default:
                // Cancel and multi-touch actions skip all tap tracking.
                return viewPager.dispatchTouchEvent(ev);
        }
        if(isClickCandidate) {
            if(Math.abs(ev.getX() - downX) > Utils.convertDpToPixel(10, getContext())) {
                isClickCandidate = false;
            }
        }
        return viewPager.dispatchTouchEvent(ev);
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        // Any state other than 0, the idle state, counts as dragging, including settling after a
        // fling.
        isDragging = state != 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (isDragging) {
            // we vote for a full redraw of this PagerContainer since by changing the position of a page
            // we also change the drawing order
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        try {
            if (overlapEnabled) {
                // The window runs from position-2, floored at 0, up to position+1. For example,
                // position 5 touches pages 3 to 6, and position 1 touches pages 0 to 2.
                int i = 0;
                if (position >= 2) i = position - 2;
                for (; i < position + 2; i++) {
                    if (i < viewPager.getAdapter().getCount()) {
                        // The adapter's object for index i is a Fragment for fragment adapters and
                        // is otherwise used directly as a ViewGroup.
                        Object obj = viewPager.getAdapter().instantiateItem(viewPager, i);
                        View v;
                        if (obj instanceof Fragment) {
                            Fragment fragment = (Fragment) obj;
                            // The selected page gets elevation 8 and the others 0, so it draws
                            // above the neighbours it overlaps. A fragment without a view yet is
                            // skipped.
                            if (i != position) {
                                v = fragment.getView();
                                if (v != null) ViewCompat.setElevation(v, 0.0f);
                            } else {
                                v = fragment.getView();
                                if (v != null) ViewCompat.setElevation(v, 8.0f);
                            }
                        } else {
                            // A non-fragment object that is not a ViewGroup makes this cast throw,
                            // which the catch below only prints.
                            v = (ViewGroup) obj;
                            if (i != position) {
                                ViewCompat.setElevation(v, 0.0f);
                            } else {
                                ViewCompat.setElevation(v, 8.0f);
                            }
                        }
                    }

                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void setPageItemClickListener(PageItemClickListener pageItemClickListener) {
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
