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
     * Equal when the class matches and hashCode matches. hashCode reads mutable fields, so adding
     * or removing slot ids changes equality.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj == null || javaClass != obj.javaClass) return false
        val that = obj as VmaxCompanionEventReceiver
        return this.hashCode() == that.hashCode()
    }

    /**
     * With all fields null the result is 17·31·31·31 = 506447. A new receiver gives the same
     * value, because an empty set hashes to 0.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + if (adSlotIds == null) 0 else adSlotIds.hashCode()
        result = 31 * result + if (selectedCompanionSlotId == null) 0 else selectedCompanionSlotId.hashCode()
        result = 31 * result + if (companionCache == null) 0 else companionCache.hashCode()
        return result
    }
}
