package app.util

import android.view.View

/**
 * While this view is touched, the parent of container (or this view's own parent when container
 * is null) stops intercepting the gesture, so a nested row keeps its swipe.
 */
fun View.disallowParentInterceptOnTouch(container: View?) {
    setOnTouchListener { touched, _ ->
        (container?.parent ?: touched.parent)?.requestDisallowInterceptTouchEvent(true)
        false
    }
}
