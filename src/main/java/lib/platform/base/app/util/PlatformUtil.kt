package lib.platform.base.app.util

import android.content.res.Resources
import android.util.Log
import kotlin.math.roundToInt

object Dimens {
    fun px(dp: Int): Int = pxFromFloat(dp.toFloat())

    fun pxFromFloat(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()
}

fun logDebug(message: String) { Log.d("LiveGame", message) }

fun findThread(name: String): Thread? = Thread.getAllStackTraces().keys.firstOrNull { it.name == name }

/** Lets the player's loader thread run ahead of the app's other work, so that the live stream keeps up. */
fun fixThread(thread: Thread?) { thread?.priority = Thread.MAX_PRIORITY }
