/*
 * Contract for sending ad spaces to the server and reporting the outcome to a listener.
 */
package com.dorvero.ng.request

import com.dorvero.ng.core.VmaxAdSpace
import java.io.IOException

interface VmaxRequestClient {
    @Throws(IOException::class)
    fun processAdRequest(vmaxAdSpaceList: List<VmaxAdSpace>, vmaxRequestListener: VmaxRequestListener?)
}
