package app.util

import android.content.Context
import android.util.Size

/** The size of the screen in pixels, from the context's display metrics. */
object ScreenMetrics {
    fun getScreenSize(context: Context): Size {
        val metrics = context.resources.displayMetrics
        return Size(metrics.widthPixels, metrics.heightPixels)
    }
}
