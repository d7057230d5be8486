package app.util

import android.content.Context
import android.util.Size

// The screen's size in pixels, as the display reports it now.
object ScreenMetrics {
    fun getScreenSize(context: Context): Size {
        val metrics = context.resources.displayMetrics
        return Size(metrics.widthPixels, metrics.heightPixels)
    }
}
