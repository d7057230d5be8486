package com.belsanix.ivory.core.util

import android.content.Context
import app.util.logJsonEvent
import com.belsanix.ivory.core.model.Screen
import org.json.JSONObject

/** A screen that was shown, with the source that opened it when one was given. */
class ScreenInfo(val screen: Screen?, val source: String? = null)

@Volatile
private var lastScreen: ScreenInfo? = null

/** The screen last reported as current, or null before any. */
fun lastScreenInfo(): ScreenInfo? = lastScreen

/** Reports the screen as the current one and logs its screen view. */
fun setCurrentScreen(context: Context, screen: Screen) {
    lastScreen = ScreenInfo(screen)
    context.logJsonEvent("screen_view", JSONObject().put("screen_name", screen.screenName))
}
