package com.dorvero.ng.request.vmaxRequestAttributes

import com.dorvero.ng.request.vmaxRequestBuilder.VmaxRequestAttribute

class PageRequestAttribute : VmaxRequestAttribute() {

    init {
        setRequired(false)
        key = "pagecat"
    }

    /**
     * Matches only another PageRequestAttribute with an equal value. Two null values count as equal.
     */
    override fun compare(requestAttribute: VmaxRequestAttribute): Boolean {
        return if (requestAttribute is PageRequestAttribute) {
            if (value == null && requestAttribute.value == null) true else if (value == null || requestAttribute.value == null) false else (requestAttribute.value as Array<*>).contentEquals(value as Array<*>)
        } else {
            false
        }
    }

    /**
     * Any array passes.
     */
    override fun validate(): Boolean {
        return value is Array<*>
    }
}
