/*
 * Two network helpers: hitUrl sends a POST to a URL and only logs the outcome, while
 * isNetworkAvailable reports whether the active network uses cellular, Wi-Fi or Ethernet, reading
 * network capabilities on Android 10 and later and the older network info below that.
 */
package com.dorvero.ng.utilities

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.dorvero.ng.enums.VmaxHttpMethod
import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.interfaces.VmaxHttpClientStatusListener
import com.dorvero.ng.network.VmaxHttpClientController
import com.dorvero.ng.network.VmaxHttpClientModel
import java.util.HashMap

object NetworkUtil {
    @JvmStatic
    fun hitUrl(url: String?) {
        // Any exception thrown while building or starting the request is swallowed by the catch
        // below.
        try {
            // Null or empty URLs return at once; this check runs before trim, so surrounding
            // whitespace is removed only afterwards.
            if (url == null || url.isEmpty()) return
            val trimmedUrl = url.trim()
            val vmaxHttpClientModel = VmaxHttpClientModel(trimmedUrl, null, VmaxHttpMethod.POST)
            // Both callbacks only log, so hitUrl gives its caller no result either way.
            VmaxHttpClientController(vmaxHttpClientModel, object : VmaxHttpClientStatusListener {
                override fun onSuccess(responseData: String?, responseHeaders: HashMap<String, String?>?) {
                    VmaxLogger.showDebugLog("Url hit success")
                }

                override fun onFailure(vmaxError: VmaxError?) {
                    VmaxLogger.showDebugLog("Url hit failure")
                }
            }).request()
        } catch (exception: Exception) {
            // failures of a fire-and-forget hit are ignored
        }
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val net = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            // Returns true only for these three transports; a null capability set or any other
            // transport falls through to false.
            if (net != null) {
                if (net.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return true
                } else if (net.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return true
                } else if (net.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    return true
                }
            }
        } else {
            // Older devices count any connected active network, of whatever type.
            val netInfo = connectivityManager.activeNetworkInfo
            if (netInfo != null && netInfo.isConnected) return true
        }
        return false
    }
}
