package app.network

/**
 * The backend client: the client credentials that the sign-in requests send, and the base URLs of
 * the backend's services. Every base URL derives from one setting, the system property
 * "ivory.backend" (default: the backend on this machine), read on each use; the MQTT broker is the
 * system property "ivory.mqtt".
 */
object ApiClient2 {
    private var clientId = ""
    private var clientSecret = ""

    fun getClientId(): String = clientId

    fun getClientSecret(): String = clientSecret

    private val backendUrl: String
        get() = System.getProperty("ivory.backend") ?: "http://127.0.0.1:8089/"

    val apiUrl: String get() = backendUrl + "api/"
    val ivoryUrl: String get() = backendUrl + "ivory/"
    val yenUrl: String get() = backendUrl + "yen/"
    val storeUrl: String get() = backendUrl + "store/"
    val nsUrl: String get() = backendUrl + "ns/"
    val taskUrl: String get() = backendUrl + "task/"
    val chatUrl: String get() = backendUrl + "chat/"
    val slsYenUrl: String get() = yenUrl + "v1/iap/pending_transaction/"

    val mqttUrl: String
        get() = System.getProperty("ivory.mqtt") ?: "tcp://127.0.0.1:1883"

    /** The MQTT user name and password: settings, empty unless given. */
    val apiKey: String get() = System.getProperty("ivory.apiKey") ?: ""
    val apiSecret: String get() = System.getProperty("ivory.apiSecret") ?: ""
}
