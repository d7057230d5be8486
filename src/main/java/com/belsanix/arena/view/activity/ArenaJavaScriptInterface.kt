package com.belsanix.arena.view.activity

import android.app.Activity
import android.webkit.WebView
import com.belsanix.arena.R
import com.belsanix.arena.viewmodel.ArenaHTMLGameViewModel
import com.belsanix.ivory.core.model.data.arena.HTMLGameDetails
import com.belsanix.ivory.core.model.data.core.LaunchInfo
import org.json.JSONObject

/** The bridge between a web game's page (as window.Arena) and its screen: server answers go to the page's callbacks. */
class ArenaJavaScriptInterface(
    private val activity: Activity,
    private val viewModel: ArenaHTMLGameViewModel,
    private val gameDetails: HTMLGameDetails,
    private val launchInfo: LaunchInfo?,
) {
    /** Calls the page's function named event with payload as its one string argument. */
    fun invokeCallback(event: String, payload: String?) {
        val webView = activity.findViewById<WebView>(R.id.arena_game_webview) ?: return
        webView.post { webView.evaluateJavascript("$event(${JSONObject.quote(payload ?: "")})", null) }
    }

    /** Tells the page that the call named by errorOccurredIn failed, with the error as JSON. */
    fun invokeErrorCallback(errorOccurredIn: String, error: String) {
        invokeCallback("onError", JSONObject().put("error_occurred_in", errorOccurredIn).put("error", error).toString())
    }
}
