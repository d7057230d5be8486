package com.belsanix.arena.utils

import android.view.ViewGroup
import android.webkit.WebView

object WebViewUtils {
    /** Stops the page, detaches the view from its parent and frees it. */
    fun destroyWebView(webView: WebView?) {
        webView ?: return
        webView.stopLoading()
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.removeAllViews()
        webView.destroy()
    }
}
