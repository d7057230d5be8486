/*
 * Adds a fixed set of app, client, locale and device headers to every outgoing request, then hands
 * the rebuilt request on down the OkHttp chain and returns whatever the chain produces.
 */
package app.network.interceptors

import android.app.Application
import android.os.Build
import app.network.ApiClient2
import app.util.countryCode
import app.util.getAppId
import app.util.getIntPreference
import app.util.languageCode
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor(val application: Application) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        // addHeader appends rather than replaces, so if the incoming request already has a header
        // with one of these names, both values are sent.
        return chain.proceed(
            request.newBuilder()
                .addHeader("X-APP-VERSION", "10905")
                .addHeader("X-PLATFORM", "5")
                .addHeader("Device-Id", getAppId())
                .addHeader("X-APP-LANGUAGE", getIntPreference().toString())
                .addHeader("lpn",application.packageName)
                .addHeader("X-CLIENT-ID", ApiClient2.getClientId())
                .addHeader("X-CLIENT-SECRET",ApiClient2.getClientSecret())
                .addHeader("X-APP-COUNTRY", countryCode)
                .addHeader("X-APP-LOCALE",languageCode)
                .addHeader("X-OS-VERSION",Build.VERSION.RELEASE)
                .build()
        )
    }
}
