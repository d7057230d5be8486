package com.app.ivory.core.util

import android.util.Log

object AppLogger {
    fun log(tag: String, message: String?) { Log.d(tag, message ?: "") }
}
