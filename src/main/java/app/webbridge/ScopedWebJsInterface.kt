/*
 * Gives WebView JavaScript the access and refresh tokens passed in at construction, through two
 * getters. Each call is logged, but the token values are not.
 */
package app.webbridge

import android.webkit.JavascriptInterface
import app.util.logMessage

class ScopedWebJsInterface(
    private val accessToken: String,
    private val refreshToken: String,
) {

    @JavascriptInterface
    fun getAccessToken(): String {
        logMessage("ScopedWebJSInterface", "access token called")
        return accessToken
    }

    @JavascriptInterface
    fun getRefreshToken(): String {
        logMessage("ScopedWebJSInterface", "refresh token called")
        return refreshToken
    }

    companion object {

    }
}
