/*
 * Keeps one shared manager that maps each ad space's objectHash to its own list of request
 * advisors, currently a single CacheRequestAdvisor. getInstance creates the manager and the map
 * together. subscribeAll fills an entry and getAdvisorList reads it. release empties the map and
 * drops both, so the next getInstance starts fresh.
 */
package com.dorvero.ng.request.advisor

import com.dorvero.ng.core.VmaxAdSpace

class VmaxRequestAdvisorManager private constructor() {

    companion object {
        private var advisorMap: MutableMap<String, List<VmaxAdRequestAdvisor>>? = null
        private var vmaxRequestAdvisorManager: VmaxRequestAdvisorManager? = null
        @JvmStatic
        fun getInstance(): VmaxRequestAdvisorManager{
            if (vmaxRequestAdvisorManager == null) {
                vmaxRequestAdvisorManager = VmaxRequestAdvisorManager()
                advisorMap = HashMap()
            }
            return vmaxRequestAdvisorManager as VmaxRequestAdvisorManager
        }
    }

    private fun createListOfAdvisors(): List<VmaxAdRequestAdvisor> {
        val advisorList = ArrayList<VmaxAdRequestAdvisor>()
        // adding all adviosrs here. If in future new advisors are introduced then we can simply add theme here
        advisorList.add(CacheRequestAdvisor())
        return advisorList
    }

    fun getAdvisorList(vmaxAdSpace: VmaxAdSpace): List<VmaxAdRequestAdvisor>? {
        if (advisorMap != null){
            return advisorMap!![vmaxAdSpace.objectHash]
        }
        return null
    }

    fun release() {
        if (advisorMap != null) {
            advisorMap!!.clear()
        }
        advisorMap = null
        vmaxRequestAdvisorManager = null
    }

    fun subscribeAll(vmaxAdSpace: VmaxAdSpace) {
        if (advisorMap != null) {
            // Subscribing the same objectHash again replaces its list with new advisors,
            // discarding their cached responses. After release the map is null and this does
            // nothing.
            advisorMap!!.put(vmaxAdSpace.objectHash, createListOfAdvisors())
        }
    }
}
