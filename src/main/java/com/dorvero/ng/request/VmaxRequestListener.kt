/*
 * Callback pair for a request's outcome: either the matched ad spots together with each tag's
 * merged attributes, or a single error.
 */
package com.dorvero.ng.request

import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.internal.VmaxAdSpot
import com.dorvero.ng.request.vmaxRequestBuilder.VmaxRequestAttribute

interface VmaxRequestListener {
    fun onProcessSuccess(vmaxAdSpotList: List<VmaxAdSpot?>?, adspaceAllAttributeMap: Map<String, List<VmaxRequestAttribute>>?)

    fun onProcessFailure(vmaxError: VmaxError?)
}
