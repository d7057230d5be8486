package app.config

/**
 * Switches for optional integrations: each is a setting, off unless its system property is true.
 */
object FeatureFlags {
    /** Sends chosen events to the Facebook SDK too ("ivory.facebook"). */
    fun isFacebookEnabled(): Boolean = System.getProperty("ivory.facebook").toBoolean()
}
