/*
 * A SwipeRefreshLayout that lets pull-to-refresh start only from gestures whose first touch lands
 * within 100 dp of its top; move events of gestures that start lower are left to the child views.
 */
package com.belsanix.ivory.core.ui.base.custom.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.util.dpToPx

class CustomSwipeRefreshLayout(context: Context, attrs: AttributeSet?) :
    SwipeRefreshLayout(context, attrs) {

    private var downY: Float = 0f
    private var startedBelowThreshold: Boolean = false

    // Moves of a gesture that went down more than 100dp from the top are not intercepted
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                // The threshold is in pixels: at a density of 3, 100 dp is 300 px, so a touch at y
                // 250 can still start a refresh and one at y 350 cannot.
                startedBelowThreshold = downY > 100.dpToPx()
            }

            MotionEvent.ACTION_MOVE -> {
                if (startedBelowThreshold) {
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
