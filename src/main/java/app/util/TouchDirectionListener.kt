package app.util

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Register this object as both scroll listener and item touch listener on the same RecyclerView.
 * The touch side records the drag offset, and the scroll side reads it when dragging starts.
 */
class TouchDirectionListener : RecyclerView.OnScrollListener(), RecyclerView.OnItemTouchListener {
    var scrollState = 0
    var initialX = 0
    var initialY = 0
    var deltaX = 0
    var deltaY = 0
    var pointerId = -1

    // Tracks the touch start point and the offset moved so far, to judge the drag direction later.
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        AlitaLogger.logDebug(this.toString(), "onInterceptTouchEvent")
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                pointerId = e.getPointerId(0)
                // Adding 0.5 rounds non-negative coordinates to the nearest pixel, e.g. 10.6
                // becomes 11.
                initialX = (e.x + 0.5f).toInt()
                initialY = (e.y + 0.5f).toInt()
            }
            // A new pointer becomes the tracked one and resets the start point.
            MotionEvent.ACTION_POINTER_DOWN -> {
                val actionIndex = e.actionIndex
                pointerId = e.getPointerId(actionIndex)
                initialX = (e.getX(actionIndex) + 0.5f).toInt()
                initialY = (e.getY(actionIndex) + 0.5f).toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val index = e.findPointerIndex(pointerId)
                // Once dragging has begun, the offsets stop updating, so the values from drag
                // start decide the direction. A pointer that is no longer present is ignored.
                if (index < 0 || scrollState == RecyclerView.SCROLL_STATE_DRAGGING) return false
                val x = (e.getX(index) + 0.5f).toInt()
                val y = (e.getY(index) + 0.5f).toInt()
                deltaX = x - initialX
                deltaY = y - initialY
            }
            else -> {
            }
        }
        // Never intercepts, so touches still reach the list and its children.
        return false
    }

    override fun onTouchEvent(
        rv: RecyclerView,
        e: MotionEvent
    ) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val oldState = scrollState
        // The state is stored before the check so that later MOVE events see DRAGGING.
        scrollState = newState
        if (oldState == RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            val lm = recyclerView.layoutManager
            if (lm != null) {
                /* User has just started dragging RecyclerView so we must
                * work to figure out whether they want to scroll vertically or horizontally.
                * When that happens, we need to stop horizontal scrolling on the nested vertical RecyclerView
                * or vertical scrolling on the nested horizontal RecyclerView
                * To Stop scrolling, when you call stopScroll(),
                * RecyclerView will trigger a final call to onScrollStateChanged(SCROLL_STATE_IDLE) on the nested RecyclerView
                */
                val canScrollVertically = lm.canScrollVertically()
                val canScrollHorizontally = lm.canScrollHorizontally()
                if (canScrollVertically == canScrollHorizontally) return  //We only work when one is true but not when both are
                // For a list that scrolls only vertically, deltaX 30 and deltaY -50 give 30 < 50,
                // so scrolling continues; with deltaY 20 it stops.
                if (canScrollVertically && abs(deltaX) > abs(deltaY)
                    || canScrollHorizontally && abs(deltaY) > abs(deltaX)
                ) {
                    recyclerView.stopScroll()
                }
            }
        }
    }

}
