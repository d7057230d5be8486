package app.util

/**
 * Which logs AlitaLogger writes: console and remote logging follow the debug switch.
 */
object LogSettings {
    fun isDebugLogEnabled(): Boolean = DebugConfig.isDebugMode

    fun isRemoteLogEnabled(): Boolean = DebugConfig.isDebugMode
}
