/*
 * Coordinates companion ads with the life cycle of a master ad through a lazily created singleton.
 * onMasterRequested pauses every registered receiver. onMasterResponseReceived matches the
 * response's companions to receivers by slot id, starts caching a companion for each match, and
 * stores the matched receivers under the master ad in cacheShowMap; it resumes all the others.
 * onMasterRendered then shows each stored receiver's cache. onMasterClosed and onMasterFailure
 * clear each receiver's cache and slot, resume it, and drop the master's entry, so every master
 * passes through the map once.
 */
package com.dorvero.ng.videohelper.videoAdHelper.companions

import android.content.Context

import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.interfaces.VmaxCompanionEventListener
import com.dorvero.ng.utilities.VmaxLogger

import java.util.HashMap
import java.util.HashSet


class VmaxCompanionHandler private constructor() : IVmaxCompanionCacheShowHandler {

    /**
     * Maps a master ad to the receivers that qualified for it. release sets it to null, and the
     * master callbacks other than onMasterResponseReceived then return early.
     */
    private var cacheShowMap: MutableMap<VmaxAd, MutableSet<VmaxCompanionEventReceiver>>? = HashMap()

    /**
     * On master closed.
     */
    override fun onMasterClosed(vmaxAd: VmaxAd?) {
        VmaxLogger.showDebugLog("VmaxCompanionHandler :: onMasterClosed() ")
        if (cacheShowMap == null || cacheShowMap!!.isEmpty() || !cacheShowMap!!.containsKey(vmaxAd)) {
            return
        }
        val receivers = cacheShowMap!![vmaxAd]
        if (receivers != null && !receivers.isEmpty()) {
            for (receiver in receivers) {
                // Each receiver is closed, stripped of its cache and selected slot, and resumed,
                // so it is ready for the next master request.
                receiver.doClose("On_Master_Close")
                receiver.companionCache = null
                receiver.selectedCompanionSlotId = null
                receiver.doResume()
            }
        }
        // After removal, a later onMasterRendered for the same ad finds no key and does nothing.
        cacheShowMap!!.remove(vmaxAd)
        VmaxLogger.showDebugLog("VmaxCompanionHandler :: onMasterClosed() - cacheShowMap.size() after removing master: " + cacheShowMap!!.size)
    }

    /**
     * On master failure.
     */
    override fun onMasterFailure(vmaxAd: VmaxAd?) {
        VmaxLogger.showDebugLog("VmaxCompanionHandler :: onMasterFailure() ")
        if (cacheShowMap == null || cacheShowMap!!.isEmpty() || !cacheShowMap!!.containsKey(vmaxAd)) {
            return
        }
        val receivers = cacheShowMap!![vmaxAd]
        if (receivers != null && !receivers.isEmpty()) {
            for (receiver in receivers) {
                // This differs from onMasterClosed only in skipping doClose.
                receiver.companionCache = null
                receiver.selectedCompanionSlotId = null
                receiver.doResume()
            }
        }
        cacheShowMap!!.remove(vmaxAd)
    }

    /**
     * On master rendered.
     */
    override fun onMasterRendered(vmaxAd: VmaxAd?) {
        VmaxLogger.showDebugLog("VmaxCompanionHandler :: onMasterRendered() - " + cacheShowMap?.size)
        if (cacheShowMap == null || cacheShowMap!!.isEmpty() || !cacheShowMap!!.containsKey(vmaxAd)) {
            return
        }
        val receivers = cacheShowMap!![vmaxAd]
        if (receivers == null || receivers.isEmpty()) {
            return
        }
        for (receiver in receivers) {
            // companionCache is set only once caching reports onPrepared, so it can still be null
            // here; the overlay receiver's doShow ignores a null cache.
            receiver.doShow(receiver.companionCache)
        }
    }

    /**
     * On master requested.
     */
    override fun onMasterRequested() {
        VmaxLogger.showDebugLog("VmaxCompanionHandler :: onMasterRequested() ")
        var eventReceivers: MutableSet<VmaxCompanionEventReceiver>? = null
        val registry = VmaxCompanionRegistry.instance
        if (registry != null) {
            eventReceivers = registry.companionEventReceivers
        }
        if (eventReceivers == null || eventReceivers.isEmpty()) {
            return
        }
        for (receiver in eventReceivers) {
            // Every registered receiver stays paused until onMasterResponseReceived resumes it or
            // a master close or failure does.
            receiver.doPause()
        }
    }

    /**
     * On master response received.
     */
    override fun onMasterResponseReceived(
            context: Context?,
            vmaxAd: VmaxAd?,
            responseCompanionList: List<com.dorvero.ng.vasthelper.model.Companion?>?
    ) {
        VmaxLogger.showDebugLog("VmaxCompanionHandler :: onMasterResponseReceived() ")

        // An empty or absent list qualifies no receiver, so every receiver paused by
        // onMasterRequested is resumed below.
        val qualifiedEventReceiverList: MutableSet<VmaxCompanionEventReceiver> = HashSet()
        var eventReceivers: MutableSet<VmaxCompanionEventReceiver>?
        for (companion in responseCompanionList.orEmpty()) {
            if (companion == null) continue
            VmaxLogger.showDebugLog("onMasterResponseReceived :: companions - ${companion.adSlotID}${companion.staticResourceURL}")
            eventReceivers = null
            // A companion with a null or empty slot id qualifies no receiver.
            if (companion.adSlotID != null && companion.adSlotID != "") {
                val registry = VmaxCompanionRegistry.instance
                if (registry != null) {
                    // The registry returns null when no receivers are registered, and an empty set
                    // when none list this slot id; both cases skip the loop.
                    eventReceivers = registry.getCompanionEventReceiversWithSlotId(companion.adSlotID!!)
                }
                if (eventReceivers != null) {
                    for (receiver in eventReceivers) {
                        VmaxLogger.showDebugLog("VmaxCompanionHandler :: Qualified Companion - " + companion.adSlotID)
                        // A receiver that matches several companions keeps the last slot id, and
                        // each match starts its own cache. For example, with slot ids ["a","b"]
                        // and companions a then b, the selected slot ends as "b".
                        receiver.selectedCompanionSlotId = companion.adSlotID
                        // A non-null context is required whenever at least one receiver matches,
                        // because context!! throws otherwise.
                        val cache = VmaxCompanionCache(context!!)
                        cache.companion = companion
                        cache.cache(object : VmaxCompanionEventListener {
                            override fun onPrepared() {
                                VmaxLogger.showDebugLog("VmaxCompanionHandler :: onMasterResponseReceived() : onPrepared() - $cache")
                                // The receiver gets the cache only on success. A failed prepare
                                // leaves companionCache unchanged.
                                receiver.companionCache = cache
                            }

                            override fun onPrepareFailed() {}
                        })
                    }
                    // The set union counts a receiver that matched two companions only once.
                    qualifiedEventReceiverList.addAll(eventReceivers)
                }
            }
        }
        if (qualifiedEventReceiverList.size > 0) {
            // An entry is made only when something qualified. A master with no match gets no
            // entry, so its rendered, closed and failure callbacks return early. vmaxAd must be
            // non-null here.
            cacheShowMap!![vmaxAd!!] = qualifiedEventReceiverList
        }

        // Resume all receivers that did not qualify for this master
        eventReceivers = null
        val registry = VmaxCompanionRegistry.instance
        if (registry != null) {
            eventReceivers = registry.companionEventReceivers
        }
        if (eventReceivers == null || eventReceivers.isEmpty()) return
        for (receiver in eventReceivers) {
            // Qualified receivers stay paused until the master closes or fails.
            if (!qualifiedEventReceiverList.contains(receiver)) {
                receiver.doResume()
            }
        }
    }

    /**
     * Release.
     */
    fun release() {
        VmaxLogger.showDebugLog("VmaxCompanionHandler :: release() ")
        if (cacheShowMap != null) {
            cacheShowMap!!.clear()
        }
        // Once the map is null, this instance's callbacks return early. getInstance then builds a
        // fresh handler because companionManager is cleared too.
        cacheShowMap = null
        companionManager = null
    }

    companion object {
        private var companionManager: VmaxCompanionHandler? = null

        /**
         * Gets instance.
         */
        fun getInstance(): VmaxCompanionHandler? {
            // The handler is created on the first call, and again after release clears it.
            if (companionManager == null) {
                companionManager = VmaxCompanionHandler()
            }
            return companionManager
        }
    }
}
