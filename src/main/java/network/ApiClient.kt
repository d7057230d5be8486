package network

import app.api.UrlApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The URL service: resolves short links to their long URL. Its base URL derives from the system
 * property "ivory.backend" (default: the backend on this machine).
 */
object ApiClient {
    private val urlServiceUrl: String
        get() = (System.getProperty("ivory.backend") ?: "http://127.0.0.1:8089/") + "url/"

    /** Redirects are not followed, so the caller reads the long URL from the Location header. */
    fun urlService(): UrlApi = Retrofit.Builder()
        .baseUrl(urlServiceUrl)
        .client(OkHttpClient.Builder().followRedirects(false).followSslRedirects(false).build())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(UrlApi::class.java)
}
