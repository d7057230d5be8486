/*
 * Extends WebView with a settings routine for showing ad markup and a destroy that detaches the
 * view from its parent before destroying it.
 */
package com.dorvero.ng.displayhelper

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView

class VmaxCustomWebView(context: Context) : WebView(context) {

    private val webviewBgColor = "#00000000"

    /**
     * Must be called explicitly after construction. It enables JavaScript, turns off zoom and the
     * vertical scrollbar, and allows mixed content; the last background call wins, leaving a fully
     * transparent background.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun applyWebviewSettings() {
        isVerticalScrollBarEnabled = false
        setBackgroundColor(this.resources.getColor(android.R.color.black))
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        settings.setSupportZoom(false)
        settings.javaScriptEnabled = true
        setBackgroundColor(Color.parseColor(webviewBgColor))
    }

    override fun destroy() {
        // The view is removed from its parent before destroy, and any exception from either step
        // is ignored.
        try {
            (parent as? ViewGroup)?.removeView(this)
            super.destroy()
        } catch (ex: Exception) {
        }

    }

}
