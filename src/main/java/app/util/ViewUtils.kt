package app.util

import android.content.Context
import android.view.View

object ViewUtils {
    /** The view's top-left corner in window coordinates, as [x, y]. */
    fun locationInWindow(view: View): IntArray = IntArray(2).also { view.getLocationInWindow(it) }

    /** Width of the screen in pixels. */
    fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
