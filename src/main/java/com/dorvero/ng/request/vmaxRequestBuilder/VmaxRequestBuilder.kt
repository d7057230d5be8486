/*
 * Base builder around one request: createVmaxRequest must run before addAdSpace, whose !! throws
 * otherwise; addAdSpace chains, and build returns the request or null.
 */
package com.dorvero.ng.request.vmaxRequestBuilder

import com.dorvero.ng.core.VmaxAdSpace
import com.dorvero.ng.request.VmaxRequest

abstract class VmaxRequestBuilder {

    private var vmaxRequest: VmaxRequest? = null

    fun createVmaxRequest() {
        this.vmaxRequest = VmaxRequest()
    }

    fun addAdSpace(vmaxAdSpace: VmaxAdSpace): VmaxRequestBuilder {
        vmaxRequest!!.addAdSpace(vmaxAdSpace)
        return this
    }

    fun build(): VmaxRequest? {
        return vmaxRequest
    }
}
