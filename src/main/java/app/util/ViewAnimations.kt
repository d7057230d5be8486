package app.util

import android.view.View

/** Shows a hidden view with a short fade in; a view already shown stays as it is. */
fun View.setVisibleAnimated() {
    if (visibility == View.VISIBLE) return
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(200L).start()
}
