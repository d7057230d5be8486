package com.dorvero.ng.network

import com.dorvero.ng.interfaces.VmaxHttpClientStatusListener
import java.util.HashMap

/**
 * A status listener that wants only the response body, not its headers.
 */
internal interface VmaxHttpClientListener : VmaxHttpClientStatusListener {
    fun onSuccess(response: Any?)

    override fun onSuccess(responseData: String?, responseHeaders: HashMap<String, String?>?) {
        onSuccess(responseData)
    }
}
