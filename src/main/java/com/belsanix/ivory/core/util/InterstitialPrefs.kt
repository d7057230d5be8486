package com.belsanix.ivory.core.util

import android.content.Context
import com.belsanix.ivory.core.CoreInitProvider

/** Whether an interstitial is due after the game that gameId and gameName name, kept across the app's runs. */
object InterstitialPrefs {
    private val prefs get() = CoreInitProvider.getInstance().context!!.getSharedPreferences("arena_interstitial", Context.MODE_PRIVATE)

    fun isPending() = prefs.getBoolean("pending", false)

    fun setPending(pending: Boolean) = prefs.edit().putBoolean("pending", pending).apply()

    fun gameId(): String? = prefs.getString("game_id", null)

    fun gameName(): String? = prefs.getString("game_name", null)
}
