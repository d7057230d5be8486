/*
 * Supplies an AnimationSpec whose settings all have defaults: zero duration, linear easing and
 * ValueAnimator.REVERSE as repeat mode, each of which the constructor can override.
 */
package app.animation

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.view.animation.LinearInterpolator
import java.util.concurrent.TimeUnit

class SimpleAnimationSpec(
    override val duration: Long = DEFAULT_DURATION,
    override val interpolator: TimeInterpolator = DEFAULT_INTERPOLATOR,
    override val repeatMode: Int = ValueAnimator.REVERSE
) : AnimationSpec {
    override fun draw(canvas: Canvas, point: PointF, progress: Float, paint: Paint) {
    }

    companion object {
        @JvmField
        val DEFAULT_DURATION = TimeUnit.MILLISECONDS.toMillis(0)
        @JvmField
        val DEFAULT_INTERPOLATOR = LinearInterpolator()
    }
}
