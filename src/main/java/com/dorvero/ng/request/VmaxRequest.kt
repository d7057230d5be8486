/*
 * Collects ad spaces for one request and listens for its result. Callers add spaces with
 * addAdSpace, then call processAdRequest, which hands the list to a new VmaxSwaggerClient with
 * this object as the listener. On success, returned spots are matched to spaces by tag and
 * advisors are told the bid. On failure, each space gets the error.
 */
package com.dorvero.ng.request

import com.dorvero.ng.core.VmaxAdSpace
import com.dorvero.ng.error.VmaxCoreError
import com.dorvero.ng.error.VmaxCoreException
import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.internal.VmaxAdSpot
import com.dorvero.ng.request.advisor.VmaxAdRequestAdvisor
import com.dorvero.ng.request.advisor.VmaxRequestAdvisorManager
import com.dorvero.ng.request.vmaxRequestBuilder.VmaxRequestAttribute
import com.dorvero.ng.utilities.VmaxLogger

class VmaxRequest : VmaxRequestListener {
    var vmaxAdSpaceList: MutableList<VmaxAdSpace>? = null
        private set
    private var vmaxRequestClient: VmaxRequestClient? = null
    var retryAttemptCount = 0
    var timeout: Long = 0

    fun addAdSpace(vmaxAdSpace: VmaxAdSpace) {
        if (vmaxAdSpaceList == null) {
            vmaxAdSpaceList = ArrayList()
        }
        vmaxAdSpaceList!!.add(vmaxAdSpace)
    }

    /**
     * Assumes addAdSpace ran at least once, because a null list throws here.
     */
    override fun onProcessFailure(vmaxError: VmaxError?) {
        for (vmaxAdSpace in vmaxAdSpaceList!!) {
            vmaxAdSpace.onLoadFailure(null, vmaxError)
        }
    }

    override fun onProcessSuccess(vmaxAdSpotList: List<VmaxAdSpot?>?, adspaceAllAttributeMap: Map<String, List<VmaxRequestAttribute>>?) {
        // A null or empty result counts as a failure, and every space receives error 1000.
        if (vmaxAdSpotList == null || vmaxAdSpotList.isEmpty()) {
            for (vmaxAdSpace in vmaxAdSpaceList!!) {
                vmaxAdSpace.onLoadFailure(null, VmaxCoreError(1000, "No ad available"))
            }
        } else {
            for (vmaxAdspot in vmaxAdSpotList) {
                // Every spot is checked against every space, so all spaces whose tag matches
                // without regard to case receive that spot.
                for (vmaxAdSpace in vmaxAdSpaceList!!) {
                    if (vmaxAdSpace.tagId.equals(vmaxAdspot?.tagId, ignoreCase = true)) {
                        //Setting the response Bid to advisor
                        val vmaxAdRequestAdvisorList: List<VmaxAdRequestAdvisor?>? = VmaxRequestAdvisorManager.getInstance().getAdvisorList(vmaxAdSpace)
                        if (adspaceAllAttributeMap != null && vmaxAdRequestAdvisorList != null) {
                            for (vmaxAdRequestAdvisor in vmaxAdRequestAdvisorList) {
                                // The map holds the merged attributes the client built for this
                                // tag. Tags an advisor refused have no entry and skip this step.
                                if (adspaceAllAttributeMap.containsKey(vmaxAdSpace.tagId)) {
                                    vmaxAdRequestAdvisor!!.onResponseReceived(vmaxAdSpace.tagId, adspaceAllAttributeMap[vmaxAdSpace.tagId]!!, vmaxAdspot!!.responseBid)
                                }
                            }
                        }
                        vmaxAdSpace.setVmaxAdspot(vmaxAdspot)
                    }
                }
            }

            // Runs only after all matching is done, and on every space, including spaces that got
            // no spot.
            for (vmaxAdSpace in vmaxAdSpaceList!!) {
                vmaxAdSpace.processVmaxAdspot()
            }
        }
    }


    fun processAdRequest() {
        try {
            if (vmaxAdSpaceList != null && !vmaxAdSpaceList!!.isEmpty()) {
                // A new client is made on each call, so its listener and attribute map belong to
                // this request alone.
                vmaxRequestClient = VmaxSwaggerClient()
                vmaxRequestClient!!.processAdRequest(vmaxAdSpaceList!!, this)
            } else {
                val errorMessage = "Cannot process request as VmaxAdSpace is not added to request"
                VmaxLogger.showErrorLog(errorMessage)
                throw VmaxCoreException(errorMessage)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (vmaxAdSpaceList != null) {
                onProcessFailure(null)
            }
        }
    }
}
