/*
 * Forwards view attach and detach events to optional lambdas. Each lambda runs with the view as
 * its receiver and this listener as its argument, so a handler can refer to the listener that
 * called it, for example to unregister it from the view.
 */
package tooltip

import android.view.View
import android.view.View.OnAttachStateChangeListener

class AttachStateCallbacks : OnAttachStateChangeListener {
    private var onAttached: (View?.(OnAttachStateChangeListener) -> Unit)? = null
    private var onDetached: (View?.(OnAttachStateChangeListener) -> Unit)? = null

    override fun onViewAttachedToWindow(v: View?) {
        this.onAttached?.invoke(v,  this)
    }

    override fun onViewDetachedFromWindow(v: View?) {
        onDetached?.invoke(v,  this)
    }

    fun setOnAttached(func:View?.(OnAttachStateChangeListener) -> Unit) {
        this.onAttached = func
    }

    fun setOnDetached(func:View?.(OnAttachStateChangeListener) -> Unit) {
        this.onDetached = func
    }
}
