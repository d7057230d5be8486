/*
 * Acts as the JavaScript bridge for end-card web content: a close call from the page is turned
 * into a skip notification on the main thread.
 */
package com.dorvero.ng.displayhelper

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

import com.dorvero.ng.utilities.VmaxLogger

class VmaxAdEvent {

    interface VmaxEndcardSkipListener {
        fun onSkip()
    }

    private var skipListener: VmaxEndcardSkipListener? = null

    /**
     * Called from the end card's JavaScript; notifies the skip listener on the main thread.
     */
    @JavascriptInterface
    fun onAdClose(strResponse: String) {
        VmaxLogger.showDebugLog("End card Javascript interface : onAdClose()")
        // JavaScript interface methods run off the main thread, so the call is posted to the main
        // looper before the listener is notified.
        val handler = Handler(Looper.getMainLooper())
        // The listener is read when the posted block runs; if none is set by then, nothing
        // happens.
        handler.post { skipListener?.onSkip() }
        return
    }

    fun setEndCardSkipListener(skipListener: VmaxEndcardSkipListener?) {
        this.skipListener = skipListener
    }


}
