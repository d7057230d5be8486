package com.belsanix.ivory.core.util

import android.util.Log

/** The trivia and arena modules' debug log. */
object Logger {
    fun log(tag: String, message: String?) {
        Log.d(tag, message ?: "")
    }
}
