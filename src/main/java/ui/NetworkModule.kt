/*
 * Builds the app's HTTP stack from interceptor factories, OkHttp clients with and without the
 * OAuth interceptor, and one Retrofit service per backend, each on its own ApiClient2 base URL.
 * Callers create the interceptors first and pass them into a client factory. They then pass the
 * client into a provide function, which wraps it in a new Retrofit with a Gson converter. Nothing
 * is cached here; every call builds fresh objects, so any sharing is up to the caller.
 */
package ui

import android.app.Application
import app.util.DebugConfig
import com.google.net.cronet.okhttptransport.CronetInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor
import org.chromium.net.CronetEngine
import app.api.AuthApi
import app.api.ChatDmApi
import app.api.GachaVipApi
import app.api.IvoryApiService
import app.api.NotificationApi
import app.api.QuestApi
import app.api.StoreApi
import app.api.UserApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.create
import app.network.interceptors.HeaderInterceptor
import app.network.interceptors.LoggingInterceptor
import app.network.interceptors.OAuthInterceptor
import app.network.ApiClient2
import mqtt.client.MqttClient
import java.util.concurrent.TimeUnit

object NetworkModule {

    @JvmStatic
    fun buildRetrofit(baseURL: String, client: OkHttpClient): Retrofit = Retrofit.Builder()
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .baseUrl(baseURL)
        .build()

    @JvmStatic
    fun provideLoginApi(client: OkHttpClient): AuthApi = buildRetrofit(
        baseURL = ApiClient2.apiUrl,
        client = client
    ).create()

    @JvmStatic
    fun provideLocoStoreApi(client: OkHttpClient): GachaVipApi = buildRetrofit(
        baseURL = ApiClient2.storeUrl,
        client = client
    ).create()

    @JvmStatic
    fun provideLocoApi(client: OkHttpClient): UserApi = buildRetrofit(
        baseURL = ApiClient2.apiUrl,
        client = client
    ).create()

    @JvmStatic
    fun provideNotificationApi(client: OkHttpClient): NotificationApi = buildRetrofit(
        baseURL = ApiClient2.nsUrl,
        client = client
    ).create()

    @JvmStatic
    fun provideIvroyApi(client: OkHttpClient): IvoryApiService = buildRetrofit(
        baseURL = ApiClient2.ivoryUrl,
        client = client
    ).create()

    @JvmStatic
    fun provideYenApi(client: OkHttpClient): StoreApi = buildRetrofit(
        baseURL = ApiClient2.yenUrl,
        client = client
    ).create()

    @JvmStatic
    fun provideTaskApi(client: OkHttpClient): QuestApi = buildRetrofit(
        baseURL = ApiClient2.taskUrl,
        client = client
    ).create()

    @JvmStatic
    fun provideChatApi(client: OkHttpClient): ChatDmApi = buildRetrofit(
        baseURL = ApiClient2.chatUrl,
        client = client
    ).create()

    @JvmStatic
    fun createOkHttpClient(
        loggingInterceptor: Interceptor,
        commonInterceptor: Interceptor,
        oAuthInterceptor: Interceptor,
        backendLoggingInterceptor: LoggingInterceptor,
        cronetInterceptor: CronetInterceptor?
    ): OkHttpClient {
        // Application interceptors run in the order they are added: common, then OAuth, then
        // backend logging. The later ones therefore see headers the earlier ones set.
        val builder = OkHttpClient.Builder()
            .readTimeout(8, TimeUnit.SECONDS)
            .connectTimeout(8, TimeUnit.SECONDS)
            .addInterceptor(commonInterceptor)
            .addInterceptor(oAuthInterceptor)
            .addInterceptor(backendLoggingInterceptor)
        // Added as a network interceptor at BODY level, which logs full headers and bodies, so it
        // stays behind the debug flag.
        if (DebugConfig.isHttpLogEnabled) {
            builder.addNetworkInterceptor(loggingInterceptor)
        }
        // Cronet goes last among the application interceptors because it sends the request itself.
        // It must follow the ones that edit the request, and calls it serves never reach the
        // network logging interceptor above.
        if (!DebugConfig.isCronetDisabled && cronetInterceptor != null) {
            builder.addInterceptor(cronetInterceptor)
        }
        return builder
            .cache(null)
            .protocols(
                listOf(
                    Protocol.QUIC,
                    Protocol.HTTP_2,
                    Protocol.HTTP_1_1,
                )
            )
            .build()
    }

    @JvmStatic
    fun createOkHttpClientWithoutOAuth(
        loggingInterceptor: Interceptor,
        commonInterceptor: Interceptor,
        backendLoggingInterceptor: LoggingInterceptor,
        cronetInterceptor: CronetInterceptor?
    ): OkHttpClient {
        // Same settings as createOkHttpClient minus the OAuth interceptor, so timeout, protocol
        // and interceptor-order changes must be made in both.
        val builder = OkHttpClient.Builder()
            .readTimeout(8, TimeUnit.SECONDS)
            .connectTimeout(8, TimeUnit.SECONDS)
            .addInterceptor(commonInterceptor)
            .addInterceptor(backendLoggingInterceptor)
        if (DebugConfig.isHttpLogEnabled) {
            builder.addNetworkInterceptor(loggingInterceptor)
        }
        if (!DebugConfig.isCronetDisabled && cronetInterceptor != null) {
            builder.addInterceptor(cronetInterceptor)
        }
        return builder
            .cache(null)
            .protocols(
                listOf(
                    Protocol.QUIC,
                    Protocol.HTTP_2,
                    Protocol.HTTP_1_1,
                )
            )
            .build()
    }

    @JvmStatic
    fun createContextInterceptor(context: Application): Interceptor =
        HeaderInterceptor(context)

    /**
     * Returns an OAuthInterceptor, while createContextInterceptor returns the HeaderInterceptor.
     * Which one fills each client parameter is up to the caller.
     */
    @JvmStatic
    fun createCommonHeaderInterceptor(): Interceptor =
        OAuthInterceptor()

    @JvmStatic
    fun createLoggingInterceptor(): Interceptor =
        HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)

    @JvmStatic
    fun createBackendLogInterceptor(): LoggingInterceptor {
        return LoggingInterceptor()
    }

    @JvmStatic
    fun createCronetInterceptor(context: Application): CronetInterceptor? {
        // Cronet may be unavailable on the device; callers then go without it.
        return try {
            // Each call builds a new engine, so calling this once per client gives each client its
            // own engine.
            val cronetEngine: CronetEngine =
                CronetEngine.Builder(context).enableQuic(true).enableHttp2(true)
                    .enableBrotli(true)
                    .build()
            CronetInterceptor.newBuilder(cronetEngine).build()
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun createStoreFactory(): MqttClient {
        // Returns a new MqttClient on every call.
        return MqttClient()
    }
}
