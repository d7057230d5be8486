/*
 * Renders an end card from ad markup by handing the markup to a display ad helper from the
 * factory, and reports what happens to a VmaxEndcardListener. prepareEndCard starts preparation.
 * The helper's onPrepared callback marks the card ready, then either shows it at once (if
 * showEndCard already ran) or signals onReady. So isEndCardReady and shouldShowEndcard let
 * showEndCard and onPrepared arrive in either order. Showing applies default display settings,
 * renders into the container, starts a countdown that clears the container after closeDelay
 * seconds, and posts each creative-view URL.
 */
package com.dorvero.ng.videohelper.videoAdHelper.internal

import android.content.Context
import android.os.CountDownTimer
import android.view.ViewGroup

import com.dorvero.ng.displayhelper.VmaxDisplayAdHelper
import com.dorvero.ng.displayhelper.VmaxDisplayAdSettings
import com.dorvero.ng.enums.VmaxHttpMethod
import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.interfaces.VmaxAdHelper
import com.dorvero.ng.interfaces.VmaxAdHelperListener
import com.dorvero.ng.internal.VmaxAdHelperFactory
import com.dorvero.ng.network.VmaxHttpClientController
import com.dorvero.ng.network.VmaxHttpClientListener
import com.dorvero.ng.network.VmaxHttpClientModel
import com.dorvero.ng.utilities.VmaxLogger

import java.util.ArrayList

/**
 * Registers itself as the display helper's listener, so preparation, click and close results come
 * back through the overrides below.
 */
internal class VmaxEndCardRenderer(private val context: Context, private val adMarkup: String?) : VmaxAdHelperListener {
    // AdHelperListener callbacks
    override fun onClosed() {
        // Cancelling the countdown stops its onFinish from later clearing the container and firing
        // onComplete and onClose a second time.
        mVideoFetchTimer?.cancel()
        endcardContainer?.removeAllViews()
        if (endcardListener != null) {
            // A close from the display helper is reported as onSkip then onClose, while the timer
            // path reports onComplete then onClose.
            endcardListener?.onSkip()
            endcardListener?.onClose()
        }
    }

    override fun onPrepared() {
        // Set before the branch so that any later showEndCard call renders directly instead of
        // deferring.
        isEndCardReady = true
        // True only if showEndCard ran before preparation finished; that call stored the container
        // reused here.
        if (shouldShowEndcard) {
            showEndCard(endcardContainer)
        } else if (endcardListener != null) {
            endcardListener?.onReady()
        }
    }

    override fun onRendered() {
    }

    /**
     * isEndCardReady stays false, so a later showEndCard only records the request and never
     * renders.
     */
    override fun onPrepareFailed(errorObj: VmaxError?) {
        if (endcardListener != null) {
            endcardListener?.onError()
        }
    }

    override fun onRenderFailed(errorObj: VmaxError?) {
    }

    override fun onClicked() {
        if (endcardListener != null) {
            endcardListener?.onClick()
        }
    }

    private var creativeViewUrls: ArrayList<String>? = null
    private var endcardListener: VmaxEndcardListener? = null
    /**
     * Seconds the shown card stays before the timer closes it; the default gives a 5000 ms
     * countdown.
     */
    private var closeDelay = 5

    private var isEndCardReady: Boolean = false
    private var shouldShowEndcard: Boolean = false
    private var endcardContainer: ViewGroup? = null
    private var vmaxDisplayAdHelper: VmaxAdHelper? = null

    private var mVideoFetchTimer: CountDownTimer? = null

    fun setCloseDelay(closeDelay: Int) {
        this.closeDelay = closeDelay
    }

    fun setEndCardCreativeViewUrls(creativeViewUrls: ArrayList<String>) {
        this.creativeViewUrls = creativeViewUrls
    }

    fun setEndCardListener(endCardListener: VmaxEndcardListener?) {
        endcardListener = endCardListener
    }

    fun prepareEndCard() {
        // Each call obtains a new helper and replaces any earlier reference, so callbacks from
        // that helper drive readiness from now on.
        vmaxDisplayAdHelper = VmaxAdHelperFactory.getAdHelper(VmaxAdHelper.VmaxAdHelperType.DISPLAY)

        vmaxDisplayAdHelper!!.setVmaxAdAssetListener(this)
        vmaxDisplayAdHelper!!.prepare(context, adMarkup)
    }

    fun showEndCard(endcardContainer: ViewGroup?) {
        this.endcardContainer = endcardContainer

        // Not ready yet: the request is remembered and onPrepared calls back into this method with
        // the stored container.
        if (!isEndCardReady) {
            shouldShowEndcard = true
        } else {
            // When ready but the container is null, nothing is shown, no timer starts and no URLs
            // are fired.
            if (endcardContainer != null) {
                (vmaxDisplayAdHelper as VmaxDisplayAdHelper).setDisplayAdSettings(applyDisplayAdSettings())
                vmaxDisplayAdHelper?.show(endcardContainer, -1)
                // The !! requires a listener to be set before a ready card is shown.
                endcardListener!!.onRender()
                startEndCardCloseTimer()
                fireCreativeViewUrl()
            }
        }
    }

    private fun applyDisplayAdSettings(): VmaxDisplayAdSettings {
        val builder = VmaxDisplayAdSettings.Builder()
        return builder.build()
    }

    private fun fireCreativeViewUrl() {
        // The !! requires setEndCardCreativeViewUrls to have been called before a ready card is
        // shown; each URL gets one POST request whose result the empty callbacks discard.
        for (url in creativeViewUrls!!) {
            VmaxLogger.showDebugLog("Endcard creativeView Url :: $url")
            VmaxHttpClientController(VmaxHttpClientModel(url, null, VmaxHttpMethod.POST), object : VmaxHttpClientListener {
                override fun onSuccess(response: Any?) {
                }

                override fun onFailure(error: VmaxError?) {
                }
            }).request()
        }
    }

    private fun startEndCardCloseTimer() {
        // closeDelay 5 gives 5000 ms; onTick runs every 1000 ms but does nothing, so only onFinish
        // matters.
        val delay = (closeDelay * 1000).toLong()
        mVideoFetchTimer = object : CountDownTimer(delay, 1000) {
            override fun onFinish() {
                try {
                    VmaxLogger.showDebugLog("Closing End Card")
                    // Completion is only reported while a container is stored; any exception while
                    // clearing it or notifying the listener is swallowed.
                    if (endcardContainer != null) {
                        endcardContainer!!.removeAllViews()

                        if (endcardListener != null) {
                            endcardListener!!.onComplete()
                            endcardListener!!.onClose()
                        }
                    }
                } catch (ignored: Exception) {
                }
            }

            override fun onTick(millisUntilFinished: Long) {
            }
        }.start()
    }


    interface VmaxEndcardListener {
        fun onRender()
        fun onSkip()
        fun onClose()
        fun onComplete()
        fun onClick()
        fun onReady()
        fun onError()
    }
}
