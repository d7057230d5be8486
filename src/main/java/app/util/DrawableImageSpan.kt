package app.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An inline image in text, from a drawable resource or a drawable.
 */
class DrawableImageSpan : ImageSpan {
    constructor(context: Context, resourceId: Int) : super(context, resourceId)

    constructor(drawable: Drawable) : super(drawable)
}
