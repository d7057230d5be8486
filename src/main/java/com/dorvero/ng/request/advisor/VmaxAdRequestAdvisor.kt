package com.dorvero.ng.request.advisor

import com.dorvero.ng.kotlin.io.swagger.client.models.ResponseBid
import com.dorvero.ng.request.vmaxRequestBuilder.VmaxRequestAttribute

/**
 * Per ad space hook that decides whether a request may be sent and is told when a response arrives
 * and when it is consumed.
 */
interface VmaxAdRequestAdvisor {

    /**
     * This api will be used to advice the client best type of request it should fire
     * @param requestAttributes wrapped attributes that are helping the SDK decide an NV call
     */
    fun isRequestAllowed(tagId: String, requestAttributes: List<VmaxRequestAttribute>): Boolean

    /**
     * This api will notify object that the response for it was consumed
     */
    fun onResponseConsumed(tagId: String)

    /**
     * This api will notify LRM that request has generated a response
     * @param response response that SDK receives from server
     */
    fun onResponseReceived(tagId: String, reqAttributes: List<VmaxRequestAttribute>, response: ResponseBid)
}
