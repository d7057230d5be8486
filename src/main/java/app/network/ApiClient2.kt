package app.network

import app.api.UrlApi
import app.api.UserApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Backend base URLs and API services. Every URL derives from one setting, the system property
 * "ivory.backend" (default: the backend on this machine).
 */
object ApiClient2 {
    private val backendUrl: String
        get() = System.getProperty("ivory.backend") ?: "http://127.0.0.1:8089/"

    val apiUrl: String
        get() = backendUrl + "api/"

    val ivoryUrl: String
        get() = backendUrl + "ivory/"

    /** Client credentials sent with player requests: settings, empty unless given. */
    fun getClientId(): String = System.getProperty("ivory.apiKey") ?: ""

    fun getClientSecret(): String = System.getProperty("ivory.apiSecret") ?: ""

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
