/*
 * Reveals the view's label one more character on each run and reposts itself on the view's handler
 * until the whole label shows, then runs the pending action.
 */
package app.share.sheet

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView

class TypewriterTicker(val view: AlitaTextView) : Runnable {
    override fun run() {
        // gradientX is read before it grows: with label "abc" and gradientX 3, the view shows
        // "abc", the count becomes 4, and the loop ends.
        view.text = view.label!!.subSequence(0, view.gradientX++)
        if (view.gradientX > view.label!!.length) {
            view.typingHandler.removeCallbacks(this)
            view.pendingAction?.run()
            return
        }
        view.typingHandler.postDelayed(this, view.delay.toLong())
    }
}
