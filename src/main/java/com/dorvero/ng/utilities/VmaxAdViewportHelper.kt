/*
 * Watches one view and tells a VmaxViewportListener when it becomes at least half visible or drops
 * below that. startObservation attaches scroll and global-layout listeners to the view's
 * ViewTreeObserver. Each callback runs checkIfViewIsVisible, which updates adViewportState and
 * notifies only on a change. stopObservation detaches them and resets the state to DEFAULT.
 */
package com.dorvero.ng.utilities

import android.view.View
import android.view.ViewTreeObserver
import com.dorvero.ng.interfaces.VmaxViewportListener

class VmaxAdViewportHelper(private val viewportListener: VmaxViewportListener) {

    private var observableView: View? = null
    private var adViewportState =
        AdViewportState.DEFAULT
    private var scrollListener: ViewTreeObserver.OnScrollChangedListener? = null
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Set on the first visible check and never cleared, not even by stopObservation, so
     * entersFirstTimeInViewport fires at most once per helper.
     */
    private var enteredFirstTimeInViewport = false

    enum class AdViewportState {
        DEFAULT, IN_VIEWPORT, OUT_OF_VIEWPORT
    }

    private fun checkIfViewIsVisible(view: View): Boolean {
        // A reading of exactly 50 counts as visible, 49 does not.
        val isVisible: Boolean = Utility.getVisiblePercent(view) >= 50
        if (isVisible) {
            if (!enteredFirstTimeInViewport) {
                enteredFirstTimeInViewport = true
                viewportListener.entersFirstTimeInViewport()
            }
            // Repeated callbacks while visible send viewEntereredViewport once; the first check
            // from DEFAULT always sends an enter or an exit.
            if (adViewportState != AdViewportState.IN_VIEWPORT) {
                adViewportState = AdViewportState.IN_VIEWPORT
                viewportListener.viewEntereredViewport()
            }
        } else {
            if (adViewportState != AdViewportState.OUT_OF_VIEWPORT) {
                adViewportState = AdViewportState.OUT_OF_VIEWPORT
                viewportListener.viewExitedViewport()
            }
        }
        return isVisible
    }

    fun startObservation(observableView: View) {
        try {
            // While IN_VIEWPORT, a new call is ignored even for another view, until
            // stopObservation resets the state.
            if (adViewportState == AdViewportState.IN_VIEWPORT) {
                return
            }

            // Detaches the listeners from the previously watched view so its callbacks stop before
            // the new view is registered.
            this.observableView?.viewTreeObserver?.let { vto ->
                globalLayoutListener?.let { vto.removeOnGlobalLayoutListener(it) }
                scrollListener?.let { vto.removeOnScrollChangedListener(it) }
            }
            this.observableView = observableView
            observableView.let { view ->
                globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                    checkIfViewIsVisible(view)
                }

                scrollListener = ViewTreeObserver.OnScrollChangedListener { checkIfViewIsVisible(view) }

                view.viewTreeObserver.addOnScrollChangedListener(scrollListener)
                observableView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
            }
        } catch (ignored: Exception) {
        }
    }

    fun stopObservation() {
        try {
            observableView?.let {
                if (globalLayoutListener != null && it.viewTreeObserver != null) {
                    it.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
                }
                if (scrollListener != null && it.viewTreeObserver != null) {
                    it?.viewTreeObserver?.removeOnScrollChangedListener(scrollListener)
                }
            }

        } catch (ignored: Exception) {
        } finally {
            adViewportState = AdViewportState.DEFAULT
            globalLayoutListener = null
            scrollListener = null
        }
    }
}
