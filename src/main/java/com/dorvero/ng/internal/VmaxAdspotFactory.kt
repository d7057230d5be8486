package com.dorvero.ng.internal

import com.dorvero.ng.error.VmaxCoreError
import com.dorvero.ng.kotlin.io.swagger.client.models.Response

class VmaxAdspotFactory(private val vmaxAdspotListener: VmaxAdSpot.VmaxAdspotListener?) {

    /**
     * utility method to read server response and create Ad-Spot information from the bids of the first seat bid
     * and notify the listener
     * @param response server response
     */
    fun getAdspots(response: Response?) {
        var vmaxAdspots: MutableList<VmaxAdSpot>? = null
        try {
            vmaxAdspots = ArrayList()
            // Only the first seat bid is read, and each of its bids becomes one ad spot keyed by
            // impid. An empty bid list still reports success, with an empty list.
            if (response != null && !response.seatbid!!.isEmpty()) {
                for (responseBid in response.seatbid!![0].bid!!) {
                    vmaxAdspots.add(
                        VmaxAdSpot(
                            responseBid.impid,
                            responseBid
                        )
                    )
                }

                vmaxAdspotListener?.onAdSpotsReceived(vmaxAdspots)

            } else {

                vmaxAdspotListener?.onFailure(VmaxCoreError(1000, "No ad available"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            vmaxAdspotListener?.onFailure(VmaxCoreError(1000, "No ad available"))
            e.printStackTrace()
        }
    }
}
