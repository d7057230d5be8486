/*
 * Internal callback for HTTP results that carries the response body and headers on success, or a
 * VmaxError on failure.
 */
package com.dorvero.ng.interfaces

import com.dorvero.ng.error.VmaxError
import java.io.IOException
import java.util.HashMap

internal interface VmaxHttpClientStatusListener {
    /**
     * Declared to throw IOException, so code calling onSuccess must catch or propagate that
     * exception.
     */
    @Throws(IOException::class)
    fun onSuccess(responseData: String?, responseHeaders: HashMap<String, String?>?)
    fun onFailure(vmaxError: VmaxError?)
}
