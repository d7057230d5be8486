/*
 * Static debug and error logging under one tag, gated by the levels given to setLogLevels; before
 * that call nothing is logged.
 */
package com.dorvero.ng.utilities

import android.util.Log
import com.dorvero.ng.enums.LogLevel

class VmaxLogger private constructor() {
    companion object{
        private var logLevels: List<LogLevel>? = null


        /**
         * Synchronized, so concurrent first calls create a single instance.
         */
        @Synchronized
        internal fun getInstance(): VmaxLogger {
            if (singletonInstance == null) {
                singletonInstance = VmaxLogger()
            }
            return singletonInstance!!
        }

        @JvmStatic
        fun setLogLevels(logLevels: List<LogLevel>) {
            this.logLevels = logLevels
        }

        @JvmStatic
        fun showDebugLog(message: String?) {
            // A level prints only if it is in the list; for example [ERROR] suppresses debug
            // output but passes error output.
            if (logLevels == null || !logLevels!!.contains(LogLevel.DEBUG)) return
            Log.d("vmax_debug_logs", message!!)
        }

        @JvmStatic
        fun showErrorLog(message: String?) {
            if (logLevels == null || !logLevels!!.contains(LogLevel.ERROR)) return
            Log.e("vmax_debug_logs", message!!)
        }

        private var singletonInstance: VmaxLogger? = null
    }
}
