/*
 * Keeps the last bid response for each tag id, together with the request attributes that produced
 * it, and uses that record to decide whether a new request for the tag is needed.
 * onResponseReceived stores the entry. isRequestAllowed reads the entry and returns false only
 * when every attribute marked unique still has the same value. onResponseConsumed drops the entry,
 * so the next check allows a request again. All three methods share one map, keyed by tag id.
 */
package com.dorvero.ng.request.advisor

import com.dorvero.ng.kotlin.io.swagger.client.models.ResponseBid
import com.dorvero.ng.request.vmaxRequestBuilder.VmaxRequestAttribute
import com.dorvero.ng.utilities.VmaxLogger

class CacheRequestAdvisor : VmaxAdRequestAdvisor {

    /**
     * A tag id with no entry here is always allowed a request.
     */
    private var cachedAdspaceMap: MutableMap<String, CachedRequestResponse>? = HashMap()

    override fun isRequestAllowed(tagId: String, adRequestAttributes: List<VmaxRequestAttribute>): Boolean {
        try {
            if (cachedAdspaceMap != null) {
                if (cachedAdspaceMap!!.containsKey(tagId)) {
                    VmaxLogger.showDebugLog("Tag id $tagId is cached, checking attributes now")
                    // this adspace is already cached
                    // now lets check if all its attributes are same which are marked as isUnique
                    val cachedResponse = cachedAdspaceMap!![tagId]!!
                    // For each cached attribute whose shouldBeUnique() is true, every incoming
                    // attribute whose key starts with the cached key is compared with it. For
                    // example, cached ver "1.0" against incoming ver "1.1" returns true at once.
                    cachedResponse.requestAttributes.forEach {
                        if (it.shouldBeUnique()) {
                            VmaxLogger.showDebugLog("Comparing attributes for ${it.key}")
                            // attribute is unique, compare this value
                            adRequestAttributes.forEach { attribute ->
                                if (attribute.key.startsWith(it.key!!)) {
                                    // match the values now
                                    if (!attribute.compare(it)) {
                                        VmaxLogger.showErrorLog("Request attribute value different for ${attribute.key}")
                                        return true
                                    }
                                }
                            }
                        }
                    }
                    // if loop didnt return till now then its all good. Adspace should be removed
                    VmaxLogger.showDebugLog("All attributes are matching. Hence removing adSpace from ad request")
                    // This is also reached when no cached attribute is unique or the incoming list
                    // is empty, so a cached tag then gets false.
                    return false
                }
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            VmaxLogger.showErrorLog("Error in while comparing request attributes for CacheRequestAdvisor")
            return true
        }

    }

    override fun onResponseConsumed(tagId: String) {
        // this make request allowed get called for this object
        VmaxLogger.showDebugLog("CacheRequestAdvisor : response consumed for tagId - $tagId")
        if (cachedAdspaceMap!!.containsKey(tagId)) {
            cachedAdspaceMap!!.remove(tagId)
        }
    }

    override fun onResponseReceived(tagId: String, reqAttributes: List<VmaxRequestAttribute>, response: ResponseBid) {
        // cache this value
        VmaxLogger.showDebugLog("CacheRequestAdvisor : response cached for tagId - $tagId")
        // Replaces any earlier entry for the same tag id.
        cachedAdspaceMap!![tagId] = CachedRequestResponse(response, reqAttributes)
    }

    data class CachedRequestResponse(
            val response: ResponseBid,
            val requestAttributes: List<VmaxRequestAttribute>
    )
}
