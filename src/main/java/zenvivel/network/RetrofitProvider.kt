/*
 * Builds Retrofit instances on an OkHttp client with a 5 MiB disk cache in the app's cache
 * directory. An interceptor rewrites Cache-Control on every request according to network
 * availability.
 */
package zenvivel.network

import android.content.Context
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import util.color.ColorUtils

object RetrofitProvider {
    private fun applyCacheHeaders(context: Context, chain: Interceptor.Chain): Response {
        val isNetworkAvailable = ColorUtils.isNetworkAvailable(context)
        val request = chain.request()

        // Online, cached responses may be reused for 30 seconds. Offline, only cached responses
        // are accepted, up to 604800 seconds (60*60*24*7) stale.
        val modRequest = if (isNetworkAvailable) {
            request.newBuilder().header("Cache-Control", "public, max-age=" + 30).build()
        } else {
            request.newBuilder().header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 7).build()
        }
        return chain.proceed(modRequest)
    }

    fun <T> createRetrofit(context: Context, baseUrl: String, service: Class<T>): Retrofit {
        // 1024 * 1024 * 5 = 5,242,880 bytes.
        val cacheSize: Long = 1024 * 1024 * 5
        val cache = Cache(context.cacheDir, cacheSize)

        val client = OkHttpClient.Builder()
            .cache(cache)
            .addInterceptor { chain: Interceptor.Chain ->
                applyCacheHeaders(context, chain)
            }
            .build()
        return Retrofit.Builder().baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
    }
}
