package app.util

import android.graphics.Rect
import android.view.View

/** Where the view shows in its window: the box that tests of a screen's arrangement compare. */
fun View.windowBox(): Rect = IntArray(2).also { getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + width, it[1] + height) }
