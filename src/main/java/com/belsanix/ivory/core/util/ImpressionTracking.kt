package com.belsanix.ivory.core.util

import android.graphics.Rect
import android.view.View
import app.util.logJsonEvent
import org.json.JSONObject
import java.util.WeakHashMap

private val impressionLogged = WeakHashMap<View, Boolean>()

/** Logs a "banner_impression" event when view first shows on screen, and once more after each refreshImpressionTracking. */
fun attachImpressionTracking(view: View) {
    impressionLogged[view] = false
    view.viewTreeObserver.addOnGlobalLayoutListener {
        if (impressionLogged[view] == false && view.isShown && view.getGlobalVisibleRect(Rect())) {
            impressionLogged[view] = true
            view.context.logJsonEvent("banner_impression", JSONObject().put("view", view.javaClass.simpleName))
        }
    }
}

fun refreshImpressionTracking(view: View) {
    if (impressionLogged.containsKey(view)) impressionLogged[view] = false
}
