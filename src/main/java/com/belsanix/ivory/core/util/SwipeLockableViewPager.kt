/*
 * A ViewPager whose swiping can be switched on or off. swipePagingEnabled starts false, so swiping
 * stays off until it is set to true.
 */
package com.belsanix.ivory.core.util

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

@Suppress("unused")
class SwipeLockableViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    /** Enable or disable swiping ViewPager. */
    var swipePagingEnabled = false

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return when (swipePagingEnabled) {
            true -> super.onInterceptTouchEvent(event)
            // Returning false leaves the touch events with the child views.
            false -> false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return when (swipePagingEnabled) {
            true -> super.onTouchEvent(event)
            // Returning false means the pager never handles a drag, so pages cannot be changed by
            // swiping.
            false -> false
        }
    }
}
