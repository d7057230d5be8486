/*
 * Stand-in for the spotlight library's Spotlight and its builder (the library is not served): it
 * lays the target's view over the activity on a dimmed background, and removes it again at the end.
 */
package com.takusemba.spotlight

import android.app.Activity
import android.animation.TimeInterpolator
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat

class Spotlight private constructor(
    private val activity: Activity,
    private val target: Target?,
    private val backgroundColor: Int,
    private val listener: OnSpotlightListener?
) {
    private var container: FrameLayout? = null

    class Builder(private val activity: Activity) {
        private var target: Target? = null
        private var colorRes = 0
        private var listener: OnSpotlightListener? = null

        fun setTargets(target: Target) = apply { this.target = target }

        fun setBackgroundColorRes(colorRes: Int) = apply { this.colorRes = colorRes }

        fun setDuration(duration: Long) = apply { }

        fun setAnimation(interpolator: TimeInterpolator) = apply { }

        fun setOnSpotlightListener(listener: OnSpotlightListener) = apply { this.listener = listener }

        fun build() = Spotlight(
            activity,
            target,
            if (colorRes != 0) ContextCompat.getColor(activity, colorRes) else 0,
            listener
        )
    }

    /** Starts: shows the target's view over the whole window. */
    fun start() {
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
        listener?.onStarted()
    }

    /** Moves on from the only target, which ends the spotlight. */
    fun next() = finish()

    fun finish() {
        val overlay = container ?: return
        container = null
        (overlay.parent as? ViewGroup)?.removeView(overlay)
        listener?.onEnded()
    }
}
