/*
 * Stand-in for the spotlight library's Spotlight and its builder (the library is not served),
 * under the shrunk names the app imports: it lays the target's view over the activity on a
 * dimmed background, and removes it again at the end.
 */
package lm

import android.app.Activity
import android.animation.TimeInterpolator
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat

class c_2 private constructor(
    private val activity: Activity,
    private val target: e_2?,
    private val backgroundColor: Int,
    private val listener: lm.a_2?
) {
    private var container: FrameLayout? = null

    class a_2(private val activity: Activity) {
        private var target: e_2? = null
        private var colorRes = 0
        private var listener: lm.a_2? = null

        fun f(target: e_2) = apply { this.target = target }

        fun c(colorRes: Int) = apply { this.colorRes = colorRes }

        fun d(duration: Long) = apply { }

        fun b(interpolator: TimeInterpolator) = apply { }

        fun e(listener: lm.a_2) = apply { this.listener = listener }

        fun a() = c_2(
            activity,
            target,
            if (colorRes != 0) ContextCompat.getColor(activity, colorRes) else 0,
            listener
        )
    }

    /** Starts: shows the target's view over the whole window. */
    fun l() {
        val decor = activity.window.decorView as ViewGroup
        val overlay = FrameLayout(activity).apply {
            setBackgroundColor(backgroundColor)
            target?.overlay?.let { view ->
                (view.parent as? ViewGroup)?.removeView(view)
                addView(view)
            }
        }
        decor.addView(
            overlay,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        container = overlay
        listener?.a()
    }

    /** Moves on from the only target, which ends the spotlight. */
    fun i() = finish()

    fun finish() {
        val overlay = container ?: return
        container = null
        (overlay.parent as? ViewGroup)?.removeView(overlay)
        listener?.onEnded()
    }
}
