package com.belsanix.common.core.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.ImageView
import com.belsanix.common.core.constants.ScreenName
import com.belsanix.ivory.core.CoreInitProvider
import com.belsanix.ivory.core.model.data.core.Property
import com.app.ivory.core.util.logEvent
import com.bumptech.glide.Glide
import preference.IntPref

private val settings get() = CoreInitProvider.getInstance().context!!.getSharedPreferences("trivia", Context.MODE_PRIVATE)

/** The player's trivia settings. */
fun appSettings() = TriviaSettings

object TriviaSettings {
    fun quizLanguage() = IntPref(settings, "quiz_language")
}

/** The language of the device, as the quiz lists it. */
fun currentLanguage(): Int = appSettings().quizLanguage().get(1)

fun Context.isAnyAppInstalled(packages: List<String>) = packages.any {
    try {
        packageManager.getPackageInfo(it, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

fun storeBoolean(key: String, value: Boolean) = settings.edit().putBoolean(key, value).apply()

fun storeString(key: String, value: String) = settings.edit().putString(key, value).apply()

fun ImageView.loadImage(url: String?, centerCrop: Boolean) {
    val request = Glide.with(this).load(url)
    (if (centerCrop) request.centerCrop() else request).into(this)
}

fun Context.logEvent(name: String, property: Property) = logEvent(name, property.get())

fun Context.logScreen(screenName: ScreenName) = logEvent("screen_view", org.json.JSONObject().put("screen_name", screenName.value))

/** A screen of the app that another module opens by its class name. */
open class Route(val className: String)

object ReferralRoute : Route("com.belsanix.ivory.view.activities.ReferActivity")

object VodPlayerRoute : Route("com.belsanix.ivory.view.activities.PlayerActivity")

fun Context.routeIntent(route: Route): Intent = Intent().setClassName(this, route.className)

/** Measures how long a screen took to load, from its creation to stop(). */
class ScreenLoadTrace(private val context: Context, private val name: String) {
    private val start = System.currentTimeMillis()

    fun stop() = context.logEvent("screen_load", org.json.JSONObject().put("screen", name).put("millis", System.currentTimeMillis() - start))
}
