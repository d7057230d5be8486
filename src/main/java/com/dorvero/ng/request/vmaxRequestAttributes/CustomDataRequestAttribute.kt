package com.dorvero.ng.request.vmaxRequestAttributes

import com.dorvero.ng.request.vmaxRequestBuilder.VmaxRequestAttribute

class CustomDataRequestAttribute : VmaxRequestAttribute() {

    init {
        setRequired(false)
        key = "customData"
    }

    /**
     * Matches only another CustomDataRequestAttribute with an equal value. Two null values count as equal.
     */
    override fun compare(requestAttribute: VmaxRequestAttribute): Boolean {
        return if (requestAttribute is CustomDataRequestAttribute) {
            if (value == null && requestAttribute.value == null) true else requestAttribute.value as Map<*, *>? == value as Map<*, *>?
        } else {
            false
        }
    }

    /**
     * Any map passes.
     */
    override fun validate(): Boolean {
        return value is Map<*, *>
    }
}
