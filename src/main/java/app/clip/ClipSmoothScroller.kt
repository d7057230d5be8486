package app.clip

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/** Scrolls a feed section smoothly to the item that plays next. */
class ClipSmoothScroller(context: Context) : LinearSmoothScroller(context)
