package com.belsanix.trivia.util

import android.content.Context
import com.belsanix.ivory.core.CoreInitProvider

/** Writes single values to the trivia preferences, the file that AppPreferences reads. */
object Prefs {
    private val prefs get() = CoreInitProvider.getInstance().context!!.getSharedPreferences("trivia", Context.MODE_PRIVATE)

    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
}
