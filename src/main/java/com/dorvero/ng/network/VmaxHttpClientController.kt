/*
 * Sends one HTTP request described by a VmaxHttpClientModel through the shared OkHttp client from
 * ApiClient, and reports the outcome to an optional listener. request() chooses the GET or POST
 * path from the model's httpMethod. Each path builds headers from the model's map, enqueues the
 * call asynchronously, and on a successful response passes the body text and a header map to
 * onSuccess. Network failures, non-success statuses and exceptions thrown while building or
 * enqueueing all become VmaxCoreError(1018) delivered to onFailure. Listener callbacks from the
 * enqueued call run on an OkHttp worker thread, not the caller's.
 */
package com.dorvero.ng.network

import com.dorvero.ng.enums.VmaxHttpMethod
import com.dorvero.ng.error.VmaxCoreError
import com.dorvero.ng.interfaces.VmaxHttpClientStatusListener
import com.dorvero.ng.kotlin.io.swagger.client.infrastructure.ApiClient
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

internal class VmaxHttpClientController(
    private val vmaxHttpClientModel: VmaxHttpClientModel,
    private val vmaxHttpClientStatusListener: VmaxHttpClientStatusListener?
) {
    private var retryCount = vmaxHttpClientModel.retryCount

    companion object {
        /**
         * Content type attached to the POST body built from requestData.
         */
        val MEDIA_TYPE_MARKDOWN = "text/x-markdown; charset=utf-8".toMediaType()
    }

    private fun doOkhttpGetRequest() {
        try {
            // A null header map is treated as empty. toHeaders throws on invalid header names or
            // values, and the outer catch turns that into a failure.
            val headersMap = vmaxHttpClientModel.requestHeaders ?: emptyMap()
            val headers = headersMap.toHeaders()
            // url() throws for a string that is not a valid http or https URL, so that error also
            // reaches the catch below.
            val request: Request =
                Request.Builder().url(vmaxHttpClientModel.endpointUrl).headers(headers).build()

            // enqueue returns immediately, and the callbacks below run later.
            ApiClient.getClient().newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    val e1 =
                        VmaxCoreError(1018)
                    vmaxHttpClientStatusListener?.onFailure(e1)

                }

                override fun onResponse(call: Call, response: Response) {
                    // use closes the response and its body once either branch finishes.
                    response.use {
                        if (!response.isSuccessful) {
                            val e1 = VmaxCoreError(1018)
                            vmaxHttpClientStatusListener?.onFailure(e1)
                        } else {
                            val headerMap: HashMap<String, String?> = HashMap()
                            // Each write replaces the map entry, so a repeated header keeps only
                            // its last value. For example, Set-Cookie: a followed by Set-Cookie: b
                            // leaves "b".
                            for ((name, value) in response.headers) {
                                headerMap[name] = value
                            }
                            // string() reads the whole body into memory as text.
                            vmaxHttpClientStatusListener?.onSuccess(
                                response.body!!.string(),
                                headerMap
                            )
                        }
                    }
                }
            })
        } catch (e: Exception) {
            // Errors while building or enqueueing are reported the same way as network errors.
            val e1 = VmaxCoreError(1018)
            vmaxHttpClientStatusListener?.onFailure(e1)
        }
    }

    private fun doOkhttpPostRequest() {
        try {
            val headersMap = vmaxHttpClientModel.requestHeaders ?: emptyMap()
            val headers = headersMap.toHeaders()
            // With requestData the body is sent as POST. Without it no body is attached and the
            // builder keeps its default GET method.
            val request: Request? = if (vmaxHttpClientModel.requestData != null) {
                val postData = vmaxHttpClientModel.requestData!!.toRequestBody(MEDIA_TYPE_MARKDOWN)
                if (postData != null) Request.Builder()
                    .url(vmaxHttpClientModel.endpointUrl)
                    .headers(headers).post(postData)
                    .build() else null
            } else {
                Request.Builder().url(vmaxHttpClientModel.endpointUrl)
                    .headers(headers)
                    .build()
            }
            request?.let {
                ApiClient.getClient().newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        val e1 = VmaxCoreError(1018)
                        vmaxHttpClientStatusListener?.onFailure(e1)

                    }

                    override fun onResponse(call: Call, response: Response) {
                        response.use {
                            if (!response.isSuccessful) {
                                val e1 = VmaxCoreError(1018)

                                vmaxHttpClientStatusListener?.onFailure(e1)
                            } else {
                                // Flattens headers the same way as the GET path, keeping the last
                                // value for a repeated name.
                                val headeresponse: HashMap<String, String?> = HashMap()
                                for ((name, value) in response.headers) {
                                    headeresponse[name] = value
                                }
                                vmaxHttpClientStatusListener?.onSuccess(
                                    response.body!!.string(),
                                    headeresponse
                                )
                            }
                        }
                    }
                })
            }
        } catch (e: Exception) {
            val e1 = VmaxCoreError(1018)
            vmaxHttpClientStatusListener?.onFailure(e1)
        }
    }

    /**
     * Returns once the call is enqueued, and the result comes later through the listener. The
     * controller keeps no in-flight state, so each call sends a new request.
     */
    fun request() {
        try {
            when (this@VmaxHttpClientController.vmaxHttpClientModel.httpMethod) {
                VmaxHttpMethod.POST -> doOkhttpPostRequest()
                VmaxHttpMethod.GET -> doOkhttpGetRequest()
            }
        } catch (e: Exception) {
            val e1 =
                VmaxCoreError(1018)
            vmaxHttpClientStatusListener?.onFailure(e1)
        }
    }
}
