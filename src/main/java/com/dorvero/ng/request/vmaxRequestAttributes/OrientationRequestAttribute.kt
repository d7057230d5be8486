package com.dorvero.ng.request.vmaxRequestAttributes

import com.dorvero.ng.request.vmaxRequestBuilder.VmaxRequestAttribute

class OrientationRequestAttribute : VmaxRequestAttribute() {

    init {
        setRequired(false)
        key = "orientation"
    }

    /**
     * Matches only another OrientationRequestAttribute with an equal value. Two null values count as equal.
     */
    override fun compare(requestAttribute: VmaxRequestAttribute): Boolean {
        return if (requestAttribute is OrientationRequestAttribute) {
            if (value == null && requestAttribute.value == null) true else requestAttribute.value as Int? == value as Int?
        } else {
            false
        }
    }

    /**
     * Any Int passes.
     */
    override fun validate(): Boolean {
        return value is Int
    }
}
