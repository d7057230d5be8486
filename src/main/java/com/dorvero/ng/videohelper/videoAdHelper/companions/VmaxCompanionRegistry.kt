/*
 * Holds a process-wide singleton set of companion event receivers. Receivers add themselves with
 * register and leave with unregister. The handler reads the whole set to pause or resume
 * everything, and asks getCompanionEventReceiversWithSlotId for the receivers whose adSlotIds
 * include a given slot. cleanup empties and nulls the set and drops the singleton, so the next
 * instance access creates a fresh, empty registry.
 */
package com.dorvero.ng.videohelper.videoAdHelper.companions

import com.dorvero.ng.utilities.VmaxLogger

import java.util.HashSet

class VmaxCompanionRegistry private constructor() {
    /**
     * Gets companion event receivers.
     */
    // Registry of companion event receivers
    var companionEventReceivers: MutableSet<VmaxCompanionEventReceiver>? = HashSet()
        /**
         * Only cleanup replaces the set from outside add and remove.
         */
        private set

    /**
     * cleanup.
     */
    fun cleanup() {
        companionEventReceivers?.clear()
        // After this, register on the old instance adds nothing because of the safe call.
        companionEventReceivers = null
        companionRegistry = null
    }

    /**
     * Gets companion event receivers with slot id.
     */
    fun getCompanionEventReceiversWithSlotId(slotId: String): MutableSet<VmaxCompanionEventReceiver>? {
        // The method returns null when the set is empty, and an empty set when receivers exist but
        // none list slotId. For example, with receivers ["top"] and ["side","top"] and slotId
        // "top", it returns both. It needs a live set, since companionEventReceivers!! throws
        // after cleanup.
        VmaxLogger.showDebugLog(
            "VmaxCompanionRegistry :: getCompanionEventReceiversWithSlotId() $slotId size : ${companionEventReceivers!!.size}")
        if (companionEventReceivers!!.size > 0) {
            val receiverList: MutableSet<VmaxCompanionEventReceiver> = HashSet()
            for (receiver in companionEventReceivers!!) {
                VmaxLogger.showDebugLog(
                    "VmaxCompanionRegistry :: getCompanionEventReceiversWithSlotId() - checking in slotIds - ${receiver.adSlotIds}")
                val adSlotIds = receiver.adSlotIds
                if (adSlotIds != null) {
                    // Matching is an exact string comparison against the receiver's slot id
                    // collection.
                    if (adSlotIds.contains(slotId)) receiverList.add(receiver)
                }
            }
            VmaxLogger.showDebugLog("VmaxCompanionRegistry :: getCompanionEventReceiversWithSlotId() - receiverList : ${receiverList.size}")
            return receiverList
        }
        return null
    }

    /**
     * Register.
     */
    fun register(vmaxCompanionEventReceiver: VmaxCompanionEventReceiver) {
        VmaxLogger.showDebugLog(
            "VmaxCompanionRegistry :: register() ${vmaxCompanionEventReceiver.adSlotIds}")
        // Because the store is a HashSet, registering an equal receiver again adds nothing.
        companionEventReceivers?.add(vmaxCompanionEventReceiver)
    }

    /**
     * Unregister.
     */
    fun unregister(vmaxCompanionEventReceiver: VmaxCompanionEventReceiver) {
        VmaxLogger.showDebugLog(
            "VmaxCompanionRegistry :: unregister() ${vmaxCompanionEventReceiver.adSlotIds}")
        if (companionEventReceivers != null) {
            if (companionEventReceivers!!.contains(vmaxCompanionEventReceiver)) {
                companionEventReceivers!!.remove(vmaxCompanionEventReceiver)
            }
        }
    }

    companion object {
        private var companionRegistry: VmaxCompanionRegistry? = null

        /**
         * Gets instance.
         */
        val instance: VmaxCompanionRegistry?
            get() {
                // The registry is created on first access, and again after cleanup nulls it.
                if (companionRegistry == null) {
                    companionRegistry = VmaxCompanionRegistry()
                }
                return companionRegistry
            }
    }
}
