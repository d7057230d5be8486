package com.dorvero.ng.request.vmaxRequestAttributes

import com.dorvero.ng.request.vmaxRequestBuilder.VmaxRequestAttribute

class SecureRequestAttribute : VmaxRequestAttribute() {

    init {
        setRequired(false)
        key = "secure"
    }

    /**
     * Matches only another SecureRequestAttribute with an equal value. Two null values count as equal.
     */
    override fun compare(requestAttribute: VmaxRequestAttribute): Boolean {
        return if (requestAttribute is SecureRequestAttribute) {
            if (value == null && requestAttribute.value == null) true else requestAttribute.value as Boolean? == value as Boolean?
        } else {
            false
        }
    }

    /**
     * Any Boolean passes.
     */
    override fun validate(): Boolean {
        return value is Boolean
    }
}
