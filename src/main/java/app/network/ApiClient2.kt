package app.network

import app.api.UrlApi
import app.api.UserApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The backend client: base URLs, API services and the client credentials that the sign-in
 * requests send. Every URL derives from one setting, the system property "ivory.backend"
 * (default: the backend on this machine).
 */
object ApiClient2 {
    private var clientId = ""
    private var clientSecret = ""

    fun getClientId(): String = clientId

    fun getClientSecret(): String = clientSecret

    private val backendUrl: String
        get() = System.getProperty("ivory.backend") ?: "http://127.0.0.1:8089/"

    val apiUrl: String
        get() = backendUrl + "api/"

    val ivoryUrl: String
        get() = backendUrl + "ivory/"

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
