package com.dorvero.ng.displayhelper

import android.content.Context
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dorvero.ng.interfaces.VmaxWebViewListener
import com.dorvero.ng.internal.VmaxCtaHandler
import com.dorvero.ng.utilities.VmaxLogger

/**
 * Tells the display helper when the ad page has loaded or failed. A link the user follows in the
 * ad is a click: it is reported and opened outside the ad's web view.
 */
class VmaxWebViewClient(private val context: Context) : WebViewClient() {

    private var vmaxWebViewListener: VmaxWebViewListener? = null

    fun setVmaxWebViewListener(vmaxWebViewListener: VmaxWebViewListener?) {
        this.vmaxWebViewListener = vmaxWebViewListener
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        vmaxWebViewListener?.onLoadingFinished()
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        if (request == null || request.isForMainFrame) {
            vmaxWebViewListener?.onLoadingFailed(error?.description?.toString())
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url?.toString() ?: return false
        vmaxWebViewListener?.onInteracted()
        try {
            VmaxCtaHandler.performClick(context, url)
        } catch (e: Exception) {
            VmaxLogger.showErrorLog("Error while opening ad click : ${e.message}")
        }
        return true
    }
}
