package com.app.core.base.util

import android.util.Log

object AppLog {
    fun log(tag: String, message: String?) { Log.i(tag, message ?: "") }

    fun debug(tag: String, message: String?) { Log.d(tag, message ?: "") }
}
