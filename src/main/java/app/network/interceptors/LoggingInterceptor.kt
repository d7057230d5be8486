/*
 * Builds one log event per HTTP call. The request method, URL, body length and non-credential
 * headers are gathered first. The call is then timed, and the protocol, duration, body size,
 * status and every response header are added to the same LogBuilder. The result is emitted once as
 * a SERVER_REQUEST event. If the call fails, the event is still emitted, marked failed, before the
 * exception is rethrown.
 */
package app.network.interceptors

import app.util.AlitaLogger
import app.util.LogBuilder
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response

class LoggingInterceptor : Interceptor {

    /**
     * Names are matched ignoring case, as HTTP header names are case-insensitive, so
     * "authorization" is dropped as well.
     */
    private val credentialHeaders = listOf("Authorization", "X-Auth-Token", "refresh_token", "X-CLIENT-SECRET")

    private fun isCredentialHeader(name: String): Boolean =
        credentialHeaders.any { it.equals(name, ignoreCase = true) }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val t1: Long
        val t2: Long
        val requestBody = request.body
        val hasRequestBody = requestBody != null
        chain.connection()

        val requestProperties: LogBuilder = LogBuilder()
        requestProperties.add("method", "${request.method}")
        requestProperties.add("url", "${request.url}")

        if (hasRequestBody) {
            requestProperties.add("content_length", "${requestBody!!.contentLength()} -byte body")
        }
        val headers = request.headers
        var i = 0
        val count = headers.size
        while (i < count) {
            // Credential headers are kept out of the logged properties
            if (!isCredentialHeader(headers.name(i))) {

                requestProperties.add("${headers.name(i)}", "${headers.value(i)}")
            }
            i++
        }

        // Timing starts only after the request properties are collected, so it covers
        // chain.proceed and little else.
        t1 = System.nanoTime()

        val response: Response
        try {
            response = chain.proceed(request)
            requestProperties.add("response_status" , "HTTP SUCCESS")
        } catch (e: Exception) {
            requestProperties.add("response_status" , "HTTP FAILED")
            // The event is logged here because the rethrow below skips the logging at the end of
            // the method.
            AlitaLogger.logEventWithProperties("SERVER_REQUEST" , requestProperties.build())
            throw e
        }
        requestProperties.add("protocol" , "${response.protocol.name}")
        t2 = System.nanoTime()

        val tookMs = TimeUnit.NANOSECONDS.toMillis(t2 - t1)

        val responseBody = response.body

        val contentLength = responseBody?.contentLength()
        // contentLength gives -1 when the size is not known in advance, for example a chunked
        // body. Both that case and a missing body become unknown-length.
        val bodySize = if (contentLength != null && contentLength != -1L) {
            "$contentLength -byte"
        } else {
            "unknown-length"
        }
        var message = response.message
        // A non-empty status text gets a leading space, so "OK" is logged as " OK". An empty one,
        // usual on HTTP/2, is logged as is.
        if (message.length != 0) {
            message = " $message"
        }

        requestProperties.add("response_time" , tookMs)
        requestProperties.add("body_size" , "$bodySize")
        requestProperties.add("response_code" , response.code)
        requestProperties.add("response_message" , "$message")

        val headers1 = response.headers
        i = 0
        val count1 = headers1.size
        while (i < count1) {
            // Unlike request headers, response headers are not filtered. Each one is keyed with a
            // response_header_ prefix.
            requestProperties.add("response_header_${headers1.name(i)}" , "${headers1.value(i)}")
            i++
        }
        AlitaLogger.logEventWithProperties("SERVER_REQUEST" , requestProperties.build())
        return response
    }
}
