/*
 * Forwards animation start, end and repeat events to optional lambdas; an event is ignored while
 * its lambda is unset.
 */
package tooltip

import android.view.animation.Animation
import android.view.animation.Animation.AnimationListener

class AnimationCallbacks : AnimationListener {
    /**
     * Only the end handler has a setter, so onStart and onRepeat stay null and those events do
     * nothing.
     */
    private var onStart: ((Animation?) -> Unit)? = null
    private var onEnd: ((Animation?) -> Unit)? = null
    private var onRepeat: ((Animation?) -> Unit)? = null

    override fun onAnimationRepeat(animation: Animation?) {
        this.onRepeat?.invoke(animation)
    }

    override fun onAnimationEnd(animation: Animation?) {
        this.onEnd?.invoke(animation)
    }

    override fun onAnimationStart(animation: Animation?) {
        this.onStart?.invoke(animation)
    }

    fun setOnAnimationEnd(func: (Animation?) -> Unit) {
        this.onEnd = func
    }
}
