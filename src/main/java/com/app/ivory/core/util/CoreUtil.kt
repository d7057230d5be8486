package com.app.ivory.core.util

import android.content.Context
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.util.EventHelper
import app.util.isLoggedIn
import com.app.ivory.core.analytics.ScreenInfo
import com.belsanix.ivory.core.utils.AppPreferences
import com.belsanix.trivia.R
import org.json.JSONObject

fun appPreferences(): AppPreferences = AppPreferences.getInstance()

/** The app's settings as the trivia screens read them: the rules shown before a live game. */
fun Context.appConfig() = TriviaConfig(this)

class TriviaConfig(private val context: Context) {
    fun getRules() = this

    fun getTriviaRule() = TriviaRule(context)

    class TriviaRule(private val context: Context) {
        fun getRules(): List<String> = context.resources.getStringArray(R.array.trivia_rules).toList()
    }
}

fun currentTimestamp() = System.currentTimeMillis()

fun Context.getColorCompat(@ColorRes colorRes: Int) = ContextCompat.getColor(this, colorRes)

fun Context.getStringCompat(@StringRes stringRes: Int): String = getString(stringRes)

fun View.show() { visibility = View.VISIBLE }

fun View.hide() { visibility = View.GONE }

fun View.isGone() = visibility == View.GONE

fun View.isHidden() = visibility != View.VISIBLE

fun isRegisteredUser() = isLoggedIn()

fun Context.logEvent(name: String, properties: JSONObject? = null) = EventHelper.logEventWithContext(this, name, properties)

fun logScreen(context: Context, screenInfo: ScreenInfo) = context.logEvent("screen_view", screenInfo.toProperties())
