package app.util

/**
 * Debug switches of the build. A release build: all off unless the system property
 * "ivory.debug" is true. Cronet stays off unless "ivory.cronet" is true (it needs its native
 * engine).
 */
object DebugConfig {
    val instance: DebugConfig
        get() = this

    val isDebugMode: Boolean
        get() = System.getProperty("ivory.debug").toBoolean()

    val isHttpLogEnabled: Boolean
        get() = isDebugMode

    val isCronetDisabled: Boolean
        get() = !System.getProperty("ivory.cronet").toBoolean()

    fun isProduction(): Boolean = !isDebugMode

    fun isDebug(): Boolean = isDebugMode

    fun isLoggingEnabled(): Boolean = isDebugMode
}
