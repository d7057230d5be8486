package com.dorvero.ng.videohelper.videoAdHelper.companions

abstract class VmaxCompanionEventReceiver {
    var adSlotIds: MutableSet<String>? = null
    var companionCache: VmaxCompanionCache? = null
    var selectedCompanionSlotId: String? = null

    init {
        adSlotIds = HashSet()
    }

    /**
     * The set drops duplicate ids, and an empty call changes nothing.
     */
    fun addSlotId(vararg slotIds: String) {
        if (slotIds.size > 0) {
            for (id in slotIds) {
                if (adSlotIds != null) {
                    adSlotIds!!.add(id)
                }
            }
        }
    }

    fun removeSlotId(slotId: String) {
        if (adSlotIds != null) {
            adSlotIds!!.remove(slotId)
        }
    }

    abstract fun doShow(vmaxCompanionCache: VmaxCompanionCache?)
    abstract fun doPause()
    abstract fun doResume()
    abstract fun doClose(message: String?)
    abstract fun doUpdate(message: String?)



    /**
     * Equal only to the same instance, so distinct receivers stay distinct in sets.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj == null || javaClass != obj.javaClass) return false
        val that = obj as VmaxCompanionEventReceiver
        return this === that
    }

    /**
     * Based on instance identity, so the value stays stable while slot ids and cache change.
     */
    override fun hashCode(): Int {
        return System.identityHashCode(this)
    }
}
