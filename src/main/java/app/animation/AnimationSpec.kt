/*
 * Describes an animation by its duration, interpolator and repeat mode, and draws one frame for a
 * given progress value.
 */
package app.animation

import android.animation.TimeInterpolator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF

interface AnimationSpec {
    val duration: Long
    val interpolator: TimeInterpolator
    val repeatMode: Int

    fun draw(canvas: Canvas, point: PointF, progress: Float, paint: Paint)
}
