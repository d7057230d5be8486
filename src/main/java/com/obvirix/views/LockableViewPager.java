/*
 * Lets swipe paging be turned off. While it is disabled, both touch methods return false without
 * reaching ViewPager, so drags do not move the pages.
 */
package com.obvirix.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LockableViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public LockableViewPager(Context context, AttributeSet xmlParams) {
        super(context, xmlParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The && skips the superclass call entirely when paging is off.
        return this.pagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return this.pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
