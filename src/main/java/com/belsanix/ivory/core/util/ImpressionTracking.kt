package com.belsanix.ivory.core.util

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import app.util.logJsonEvent
import org.json.JSONObject
import java.util.WeakHashMap

private val impressionLogged = WeakHashMap<View, Boolean>()

/** Logs a "banner_impression" event when view first shows on screen, and once more after each refreshImpressionTracking. */
fun attachImpressionTracking(view: View) {
    val tracked = impressionLogged.containsKey(view)
    impressionLogged[view] = false
    if (tracked) return
    val listener = ViewTreeObserver.OnGlobalLayoutListener {
        if (impressionLogged[view] == false && view.isShown && view.getGlobalVisibleRect(Rect())) {
            impressionLogged[view] = true
            view.context.logJsonEvent("banner_impression", JSONObject().put("view", view.javaClass.simpleName))
        }
    }
    if (view.isAttachedToWindow) view.viewTreeObserver.addOnGlobalLayoutListener(listener)
    view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            v.viewTreeObserver.addOnGlobalLayoutListener(listener)
        }

        override fun onViewDetachedFromWindow(v: View) {
            v.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    })
}

fun refreshImpressionTracking(view: View) {
    if (impressionLogged.containsKey(view)) impressionLogged[view] = false
}
