// Stand-in for the attribution SDK's logger (the served SDK can't run on the JVM): a log level, and debug lines
// to logcat when the level allows them.
package com.appsflyer;

import android.util.Log;

public final class AFLogger {
    public enum LogLevel { NONE, ERROR, WARNING, INFO, DEBUG, VERBOSE }

    static LogLevel level = LogLevel.NONE;

    private AFLogger() {}

    public static void afDebugLog(String message) {
        if (level.compareTo(LogLevel.DEBUG) >= 0) Log.d("Attribution", message);
    }
}
