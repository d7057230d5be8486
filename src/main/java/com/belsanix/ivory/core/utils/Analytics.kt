package com.belsanix.ivory.core.utils

import android.content.Context
import app.util.logJsonEvent
import com.belsanix.ivory.core.enums.TrackingScreen
import org.json.JSONObject

object Analytics {
    /** Logs the screen view of the given screen. */
    fun setScreen(context: Context, screen: TrackingScreen) =
        context.logJsonEvent("screen_view", JSONObject().put("screen_name", screen.screenName))
}
