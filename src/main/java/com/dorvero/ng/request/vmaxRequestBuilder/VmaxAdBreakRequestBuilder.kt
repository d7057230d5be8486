/*
 * Request builder that starts a fresh request as soon as it is constructed.
 */
package com.dorvero.ng.request.vmaxRequestBuilder

class VmaxAdBreakRequestBuilder : VmaxRequestBuilder() {
    init {
        this.createVmaxRequest()
    }
}
