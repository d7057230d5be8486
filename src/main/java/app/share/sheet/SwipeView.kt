/*
 * A frame layout the user can drag sideways and swipe away. Touches reach handleMotion through a
 * listener attached in onFinishInflate, which moves the view by translationX. On release the view
 * either snaps back or reports a dismissal to DismissListener and jumps off-screen. demonstrate
 * plays a nudge animation and blocks touch handling while it runs; setVisibility clears the offset
 * and reports hiding as a dismissal not made by the user.
 */
package app.share.sheet

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import app.util.logMessage
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs

open class SwipeView(context: Context, attributeSet: AttributeSet) :
    FrameLayout(context, attributeSet) {

    private var dismissListener: DismissListener? = null

    /**
     * True from the first move that passes the swipe test until the finger lifts or the gesture is
     * cancelled, so later moves skip the test.
     */
    private var swiping: Boolean = false
    private var demonstrating: Boolean = false
    /**
     * Screen position of the last ACTION_DOWN and the translation at that moment; moves are
     * applied relative to these.
     */
    private var downX: Float = 0f
    private var downY: Float = 0f
    private var startTranslationX: Float = 0f

    fun setDismissListener(dismissListener: DismissListener) {
        this.dismissListener = dismissListener
    }

    @SuppressLint("ClickableViewAccessibility")
    private val touchListener: OnTouchListener = View.OnTouchListener { _, event ->
        handleMotion(event)
    }

    // Nudges the view left and right to hint that it can be swiped away.
    fun demonstrate(): CompletableJob {
        // Cancelling the returned job stops the remaining nudges; a nudge cut short moves back to
        // the start, and touches are handled again.
        val job = Job()
        // A finished launch does not complete this Job, so the handler runs only when the caller
        // cancels or completes it; once the last nudge has started, demonstrating is already false
        // and the offset is left alone.
        job.invokeOnCompletion { if (demonstrating) animate().translationX(0f); demonstrating = false }

        demonstrating = true
        CoroutineScope(Dispatchers.Main + job).launch {
            // Each wait is slightly longer than the 300 ms animation, so the moves run one after
            // another: 100 px left, back, 100 px right, back, ending where they began.
            delay(305)

            this@SwipeView.animate().translationXBy(-100f).setDuration(300)
            delay(305)

            this@SwipeView.animate().translationXBy(100f).setDuration(300)
            delay(305)

            this@SwipeView.animate().translationXBy(100f).setDuration(300)
            delay(305)

            this@SwipeView.animate().translationXBy(-100f).setDuration(300)

            demonstrating = false
        }

        return job
    }

    private fun logMessage(message: String) {
        "AlitaSwipeView".logMessage(message)
    }

    fun handleMotion(event: MotionEvent): Boolean {
        if (demonstrating) {
            return true
        }

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Raw coordinates are screen-based, so the view's own translation does not shift
                // them while it moves.
                downX = event.rawX
                downY = event.rawY
                startTranslationX = translationX
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val dX = event.rawX - downX
                val dY = event.rawY - downY

                logMessage("dX - $dX")

                // A swipe starts when horizontal travel exceeds twice the touch slop and vertical
                // travel is under half the horizontal: with a slop of 8 px, dX 20 with dY 9
                // qualifies, but dY 10 does not.
                if ((abs(dX) > (2 * ViewConfiguration.get(context).scaledTouchSlop) && (abs(dY) < abs(
                        dX
                    )
                            / 2)) || swiping
                ) {
                    swiping = true

                    // This checks the offset before the move is applied, so one move can carry the
                    // view past half the width; after that, later moves are ignored and the event
                    // is not consumed.
                    if (translationX <= (width / 2) && translationX >= -(width / 2)) {
                        translationX = startTranslationX + dX
                        return true
                    }
                }
            }

            MotionEvent.ACTION_UP -> {
                if (swiping) {
                    swiping = false

                    // With width 900, a release at 250 px snaps back, and one at -400 px reports a
                    // left dismissal and jumps to -900; past 900, neither branch runs and the view
                    // stays where it is.
                    val absTranslationX = abs(translationX)
                    val multiplier = if (translationX > 0f) 1 else -1

                    // Snap back within a third of the width, otherwise dismiss off-screen.
                    if (absTranslationX in 0f..width / 3f) {
                        translationX = 0f
                    } else if (absTranslationX in width / 3f..width.toFloat()) {
                        dismissListener?.onDismiss(byUser = true, left = multiplier != 1)
                        translationX =  width * multiplier.toFloat()
                    }

                    return true
                } else {
                    // A tap or short drag that never became a swipe still resets the view and
                    // leaves the event unconsumed.
                    translationX = 0f
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                // A parent took the gesture over: the swipe ends and the view moves back.
                swiping = false
                translationX = 0f
            }
        }

        return false
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setOnTouchListener(touchListener)
        logMessage("initial tx -> $translationX & width - $width")

        isClickable = true
        isFocusableInTouchMode = true
        isFocusable = true
    }

    override fun setVisibility(visibility: Int) {
        // Any visibility change clears the offset; the dismissal is reported only on a change from
        // visible to gone, checked before the superclass applies the new value.
        translationX = 0f

        if (visibility == GONE && this.visibility == VISIBLE) {
            dismissListener?.onDismiss(false, false)
        }

        super.setVisibility(visibility)
    }

    interface DismissListener {
        fun onDismiss(byUser: Boolean, left: Boolean)
    }

    companion object
}
