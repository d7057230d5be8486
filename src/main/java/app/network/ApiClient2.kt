package app.network

import app.api.UrlApi
import app.api.UserApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The backend client: base URLs, API services and the client credentials that the sign-in
 * requests send. Every base URL derives from one setting, the system property "ivory.backend"
 * (default: the backend on this machine), read on each use; the MQTT broker is the system
 * property "ivory.mqtt".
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

    fun getShortUrlApiUrl(): String = apiUrl + "v1/short_url/"

    private fun retrofit(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(OkHttpClient())
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    fun createApiService(): UserApi = retrofit(apiUrl).create(UserApi::class.java)

    fun createIvoryService(): UrlApi = retrofit(ivoryUrl).create(UrlApi::class.java)

    val ivoryService: UrlApi by lazy { createIvoryService() }
}
