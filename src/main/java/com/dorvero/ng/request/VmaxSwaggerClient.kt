/*
 * Sends a batch of ad spaces to the ad server and reports the result to one VmaxRequestListener.
 * processAdRequest runs on the caller's thread: it checks signature registration, merges
 * attributes, lets advisors veto spaces, validates what is left and builds the body. makeAdRequest
 * then hands the network call to a shared thread pool, and the parsed spots or any error are
 * posted back to the main looper. The listener and the per-tag attribute map are set in
 * processAdRequest and read later by those callbacks.
 */
package com.dorvero.ng.request

import android.os.Handler
import android.os.Looper
import com.dorvero.ng.core.VmaxAdSpace
import com.dorvero.ng.error.VmaxCoreError
import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.internal.VmaxAdSpot
import com.dorvero.ng.internal.VmaxAdspotFactory
import com.dorvero.ng.kotlin.io.swagger.client.apis.DefaultApi
import com.dorvero.ng.kotlin.io.swagger.client.infrastructure.ClientException
import com.dorvero.ng.kotlin.io.swagger.client.infrastructure.ServerException
import com.dorvero.ng.kotlin.io.swagger.client.models.RequestBody
import com.dorvero.ng.request.advisor.VmaxRequestAdvisorManager
import com.dorvero.ng.request.vmaxRequestBuilder.VmaxRequestAttribute
import com.dorvero.ng.utilities.VmaxLogger
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class VmaxSwaggerClient : VmaxRequestClient, VmaxAdSpot.VmaxAdspotListener {
    private var commonRequestAttributes: List<VmaxRequestAttribute>? = null
    private var vmaxRequestListener: VmaxRequestListener? = null
    /**
     * Maps each tag id to its merged attribute list. It is filled in processAdRequest and passed
     * to onProcessSuccess, so advisors later see the attributes they approved.
     */
    private var adspaceAllAttributeMap: MutableMap<String, List<VmaxRequestAttribute>> = HashMap()

    private fun makeAdRequest(requestBody: RequestBody) {
        executorService.execute {
            try {
                val api = DefaultApi()
                VmaxLogger.showDebugLog("Making ad request : true")
                val response = api.adspotQueryPost(requestBody)

                VmaxLogger.showDebugLog("Response : $response")
                // The factory gets this client as its VmaxAdspotListener, so its results come back
                // through onAdSpotsReceived and onFailure.
                val adspotFactory = VmaxAdspotFactory(this@VmaxSwaggerClient)
                adspotFactory.getAdspots(response)
            } catch (e: ClientException) {

                Handler(Looper.getMainLooper()).post {
                    VmaxLogger.showErrorLog("Vmax Client Exception")
                    if (vmaxRequestListener != null) {
                        val vmaxError = VmaxCoreError(1005, e.message ?: "Vmax Request Client exception")
                        vmaxRequestListener?.onProcessFailure(vmaxError)
                    }
                }
            } catch (e: ServerException) {
                Handler(Looper.getMainLooper()).post {
                    VmaxLogger.showErrorLog("Vmax Server Exception " + e.message)
                    if (vmaxRequestListener != null) {
                        val vmaxError = VmaxCoreError(1005, e.message ?: "Vmax Request Server exception")
                        vmaxRequestListener?.onProcessFailure(vmaxError)
                    }
                }
            } catch (e: Exception) {
                Handler(Looper.getMainLooper()).post {
                    VmaxLogger.showErrorLog("Vmax Request Exception " + e.message)
                    if (vmaxRequestListener != null) {
                        val vmaxError = VmaxCoreError(1005, e.message ?: "Vmax Request exception")
                        vmaxRequestListener?.onProcessFailure(vmaxError)
                    }
                }
            }
        }
    }

    /**
     * Posted to the main looper, so the listener and the spaces it updates run on the main thread.
     */
    override fun onAdSpotsReceived(vmaxAdSpots: List<VmaxAdSpot>) {
        Handler(Looper.getMainLooper()).post { vmaxRequestListener!!.onProcessSuccess(vmaxAdSpots, adspaceAllAttributeMap) }
    }

    override fun onFailure(errorObj: VmaxError) {
        //Report error to all vmaxAdspaces
        Handler(Looper.getMainLooper()).post {
            if (vmaxRequestListener != null) {
                vmaxRequestListener!!.onProcessFailure(errorObj)
            }
        }
    }

    @Throws(IOException::class)
    override fun processAdRequest(vmaxAdSpaceList: List<VmaxAdSpace>, vmaxRequestListener: VmaxRequestListener?) {
        //Copy the list so that the caller's list is not altered
        val deepCopyList = ArrayList<VmaxAdSpace>()
        deepCopyList.addAll(vmaxAdSpaceList)
        this.vmaxRequestListener = vmaxRequestListener
        val vmaxRequestProcessor = VmaxRequestProcessor()
        // If signatures are not registered, nothing is sent and error 1020 is delivered at once on
        // the caller's thread rather than the main thread.
        val isSignatureRegistered = vmaxRequestProcessor.checkIfSignaturesRegistered()
        if (!isSignatureRegistered) {
            VmaxLogger.showDebugLog("VmaxAd Signature is not registered")
            val vmaxCoreError = VmaxCoreError(1020)
            vmaxRequestListener?.onProcessFailure(vmaxCoreError)
            return
        }
        commonRequestAttributes = vmaxRequestProcessor.getCommonRequestAttributes()
        var needToRemoveVmaxSpaces = java.util.ArrayList<VmaxAdSpace>()
        var tagIdWithError = java.util.ArrayList<String>()
        //Adding adspace specific attributes to common attributes and calling advisor
        for (vmaxAdSpace: VmaxAdSpace in deepCopyList) {
            // Space-specific attributes come first, then the common ones. For example, two space
            // attributes and five common ones give a list of seven.
            var mergeAttributes: MutableList<VmaxRequestAttribute> = java.util.ArrayList()
            mergeAttributes.addAll(vmaxAdSpace.vmaxRequestAttributes)
            mergeAttributes.addAll(commonRequestAttributes as java.util.ArrayList<VmaxRequestAttribute>)
            // Keyed by tag, so a later space with the same tag replaces the earlier entry.
            adspaceAllAttributeMap.put(vmaxAdSpace.tagId, mergeAttributes)
            val vmaxRequestAdvisorList = VmaxRequestAdvisorManager.getInstance().getAdvisorList(vmaxAdSpace)
            if (vmaxRequestAdvisorList != null) {
                for (vmaxAdRequestAdvisor in vmaxRequestAdvisorList) {
                    // The first advisor that refuses drops the space with error 1019, and the
                    // break skips that space's remaining advisors.
                    if (!vmaxAdRequestAdvisor.isRequestAllowed(vmaxAdSpace.tagId, mergeAttributes)) {
                        needToRemoveVmaxSpaces.add(vmaxAdSpace)
                        tagIdWithError.add(vmaxAdSpace.tagId)
                        var vmaxCoreError = VmaxCoreError(1019)
                        vmaxAdSpace.onLoadFailure(vmaxAdSpace.vmaxAd, vmaxCoreError)
                        break
                    }
                }
            }
        }
        deepCopyList.removeAll(needToRemoveVmaxSpaces)
        for (str: String in tagIdWithError) {
            // Refused tags leave the map, so the success callback skips advisors for them. A tag
            // shared with an accepted space is removed as well.
            adspaceAllAttributeMap.remove(str)
        }
        if (deepCopyList.isNotEmpty()) {
            vmaxRequestProcessor.vmaxAdSpaceList = deepCopyList
            // The pair holds whether the request may go ahead and, if it may not, a message that
            // becomes error 1008.
            val pair = vmaxRequestProcessor.validateRequestParams()
            val isRequestAllowed = pair.first
            val errorMsg = pair.second
            VmaxLogger.showDebugLog("isRequestAllowed :: $isRequestAllowed")
            if (isRequestAllowed) {
                val requestBody = vmaxRequestProcessor.getRequestBody()
                makeAdRequest(requestBody)
            } else {
                vmaxRequestListener?.onProcessFailure(VmaxCoreError(1008, errorMsg))
            }
        } else {
            // The listener is not called here, because each refused space already received its own
            // 1019 failure.
            VmaxLogger.showErrorLog("No AdSpace left to make ad request")
        }
    }

    companion object {
        /**
         * A single pool shared by all clients: at most ten requests run at once, and further ones
         * wait in a queue.
         */
        private val executorService: ExecutorService = Executors.newFixedThreadPool(10)
    }
}
