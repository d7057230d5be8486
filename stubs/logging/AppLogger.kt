/*
 * Stand-in for an outside SDK's log switch that the app class sets at start (the SDK is not
 * identified or served): it keeps the android.util.Log level.
 */
package logging

object AppLogger {
    @Volatile
    var logLevel: Int = android.util.Log.INFO
        private set

    @JvmStatic
    fun setLogLevel(level: Int) {
        logLevel = level
    }
}
