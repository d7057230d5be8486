package com.dorvero.ng.request.vmaxRequestBuilder

class VmaxAdspotRequestBuilder : VmaxRequestBuilder() {

    /**
     * This will initialise a request
     */
    init {
        // Without this, build returns null and addAdSpace throws.
        this.createVmaxRequest()
    }
}
