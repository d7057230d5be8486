package app.network

/**
 * Base URL of the event log service; it derives from the system property "ivory.backend"
 * (default: the backend on this machine).
 */
object ApiClient {
    val unicornUrl: String
        get() = (System.getProperty("ivory.backend") ?: "http://127.0.0.1:8089/") + "unicorn/"
}
