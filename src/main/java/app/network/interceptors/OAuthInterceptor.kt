/*
 * Attaches a token to each request and, on a 401, refreshes it under a shared fair lock and
 * retries the request once. When a session token exists, it is used and refreshed into the user
 * store. Otherwise the device token is used and refreshed into the app store. After taking the
 * lock, a token that has changed since the request was sent is reused through retryWith instead of
 * refreshing again. A refresh rejected with 401 posts a LogoutEvent, other refresh errors are only
 * logged, and in those cases the original 401 response is returned.
 */
package app.network.interceptors

import app.model.LogoutEvent
import app.network.ApiClient2
import network.error.ApiException2
import app.util.AlitaLogger
import app.util.getAppStore
import app.util.getAuthToken
import app.util.getDeviceToken
import app.util.getDeviceRefreshToken
import app.util.getSessionToken
import app.util.getUserStore
import app.util.handleApi
import app.util.isLoggedIn
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.RefreshTokenRequest
import com.belsanix.ivory.core.model.data.core.Success
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import org.greenrobot.eventbus.EventBus

class OAuthInterceptor : Interceptor {
    /**
     * The lock is fair, so threads hit by a 401 take it in arrival order. It is shared by the user
     * and device paths, so this instance runs at most one refresh of either kind at a time.
     */
    private val lock = ReentrantLock(true)

    /**
     * runBlocking lets the body call coroutine code while intercept stays a blocking call on the
     * OkHttp thread. The block's last expression, response, is what intercept returns.
     */
    override fun intercept(chain: Interceptor.Chain): Response  = runBlocking{
        var response: Response

        AlitaLogger.logDebug("OAuthInterceptor", "AuthToken present = ${getSessionToken() != null} \n Device Token present = ${getDeviceToken() != null}")

        if (getSessionToken() != null) {
            AlitaLogger.logDebug("OAuthInterceptor", "requesting using user token")

            // The token is read once, so the 401 branch compares against exactly the token this
            // request carried.
            val token = getSessionToken()!!
            val request = chain.request().newBuilder()
            request.addHeader("Authorization", token)
            request.addHeader("X-Auth-Token", token)
            // Only a request whose whole URL string equals apiUrl plus v3/user/scope_token/ gets a
            // refresh_token header, so a query string or a different base does not match.
            if ("${chain.request().url}" == ApiClient2.apiUrl + "v3/user/scope_token/") {
                // Uses the auth token when logged in, otherwise the device refresh token.
                request.addHeader("refresh_token", if (isLoggedIn()) getAuthToken() else getDeviceRefreshToken())
            }
            response = chain.proceed(request.build())
            // Only status 401 starts a refresh. Any other response, including other errors, is
            // returned unchanged.
            if (response.code == 401) {
                lock.lock()
                try {
                    // Another thread may already have refreshed the session token while this one waited.
                    val token1 = getSessionToken()
                    if (token1 != null && token1 != token) {
                        response = retryWith(chain, response, token1)
                    } else {
                    // Sends the token this request used together with getAuthToken(). On success,
                    // the new pair is written to the user store.
                    val response1 = handleApi({
                        ApiClient2.createApiService().refreshToken(
                            RefreshTokenRequest(
                                token, getAuthToken()))
                    }, "Error refreshing JWT Token")
                    when (
                        response1
                    ) {
                        is Success -> {
                            // Each token is stored only when the response carries it. With no new
                            // session token, no retry happens and the 401 response stays the
                            // result.
                            response1.data.refreshToken?.also {
                                getUserStore().authRefreshToken.set(it)
                            }
                            response1.data.token?.also { userToken ->
                                getUserStore().authToken.set(userToken)

                                // The retry is built from the original request rather than the one
                                // sent above, so the old Authorization headers are not sent
                                // alongside the new ones.
                                val request2 = chain.request().newBuilder()
                                request2.addHeader("Authorization", userToken)
                                request2.addHeader("X-Auth-Token", userToken)
                                if ("${chain.request().url}" == ApiClient2.apiUrl + "v3/user/scope_token/") {
                                    response1.data.refreshToken?.also {
                                        request2.addHeader("refresh_token",
                                            it
                                        )
                                    }
                                }
                                // The 401 response is closed before the retry to release its body
                                // and connection. It is not used again.
                                response.close()
                                response = chain.proceed(request2.build())
                            }

                        }
                        is ApiError -> {
                            // Only a refresh rejected with 401 logs the user out. An ApiException2
                            // with another status is ignored, and other exceptions are only
                            // logged.
                            if (response1.exception is ApiException2 ) {
                               if ( response1.exception.statusCode == 401
                                ) {
                                    EventBus.getDefault().post(LogoutEvent("Session expired, Logging out ...", true))
                                }
                            } else
                                AlitaLogger.log("ApiError", response1.exception.message)
                        }

                    }
                    }
                } finally {
                    // Unlocking in finally means a throw from the refresh or chain.proceed cannot
                    // leave other threads with 401s waiting forever.
                    lock.unlock()
                }
            }
        } else {
            AlitaLogger.logDebug("OAuthInterceptor", "requesting using device token")

            // Captured before sending, so the 401 branch can tell whether another thread has since
            // stored a newer device token.
            val token = getDeviceToken()
            val request1 = chain.request().newBuilder()
            // Without a device token, the request goes out with no Authorization or X-Auth-Token
            // header at all.
            if (getDeviceToken() != null) {
                request1.addHeader("Authorization", getDeviceToken().toString())
                request1.addHeader("X-Auth-Token", getDeviceToken().toString())
            }
            if ("${chain.request().url}" == ApiClient2.apiUrl + "v3/user/scope_token/") {
                request1.addHeader("refresh_token", if (isLoggedIn()) getAuthToken() else getDeviceRefreshToken())
            }

            response = chain.proceed(request1.build())
            if (response.code == 401) {
                lock.lock()
                try {

                    //JWT already refreshed from another thread, update token and continue
                    val token1 = getDeviceToken()
                    // After taking the lock, a device token that differs from the one this
                    // request was sent with shows another thread already got one. The request is
                    // then retried with that token instead of refreshing again.
                    if (token1 != null && token1 != token) {
                        response = retryWith(chain, response, token1)
                    } else {
                        //Request a new JWT
                        val response2 = handleApi({
                            // The device refresh uses the device token read before the request,
                            // together with the device refresh token, and stores the result in the app
                            // store rather than the user store.
                            ApiClient2.createApiService().refreshToken(RefreshTokenRequest(token, getDeviceRefreshToken())) }, "Error refreshing JWT Token")
                        when (response2) {
                            is Success -> {
                                response2.data.refreshToken?.also {
                                    getAppStore().deviceRefreshToken.set(it)
                                }
                                response2.data.token?.also { userToken ->
                                    getAppStore().deviceToken.set(userToken)

                                    val request2 = chain.request().newBuilder()
                                    request2.addHeader("Authorization", userToken)
                                    request2.addHeader("X-Auth-Token", userToken)
                                    if ("${chain.request().url}" == ApiClient2.apiUrl + "v3/user/scope_token/") {
                                        response2.data.refreshToken?.also {
                                            request2.addHeader(
                                                "refresh_token",
                                                it
                                            )
                                        }
                                    }
                                    response.close()
                                    response = chain.proceed(request2.build())
                                }

                            }
                            is ApiError -> {
                                // The outcome matches the user path: a 401 from the refresh posts
                                // a LogoutEvent, and any other failure leaves the original 401
                                // response as the result.
                                if (response2.exception is ApiException2 ) {
                                    if ( response2.exception.statusCode == 401
                                    ) {
                                        EventBus.getDefault().post(LogoutEvent("Session expired, Logging out ...", true))
                                    }
                                } else
                                        AlitaLogger.log("ApiError", response2.exception.message)
                            }

                        }
                    }
                } finally {
                    lock.unlock()
                }
            }
        }
        response
    }

    /**
     * Closes the 401 response and sends the original request again with a token that another
     * thread already got, so no second refresh runs.
     */
    private fun retryWith(chain: Interceptor.Chain, failed: Response, token: String): Response {
        val request2 = chain.request().newBuilder()
        request2.addHeader("Authorization", token)
        request2.addHeader("X-Auth-Token", token)
        // Here refresh_token is read from the stores at retry time. The refresh paths instead take
        // it from the refresh response.
        if ("${chain.request().url}" == ApiClient2.apiUrl + "v3/user/scope_token/") {
            request2.addHeader("refresh_token",
                if (isLoggedIn()) getAuthToken() else getDeviceRefreshToken())
        }
        failed.close()
        return chain.proceed(request2.build())
    }

    companion object
}
