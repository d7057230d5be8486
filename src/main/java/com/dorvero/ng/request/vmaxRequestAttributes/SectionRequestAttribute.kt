package com.dorvero.ng.request.vmaxRequestAttributes

import com.dorvero.ng.request.vmaxRequestBuilder.VmaxRequestAttribute

class SectionRequestAttribute : VmaxRequestAttribute() {

    init {
        setRequired(false)
        key = "sectioncat"
    }

    /**
     * Matches only another SectionRequestAttribute with an equal value. Two null values count as equal.
     */
    override fun compare(requestAttribute: VmaxRequestAttribute): Boolean {
        return if (requestAttribute is SectionRequestAttribute) {
            if (value == null || requestAttribute.value == null) value == null && requestAttribute.value == null else (requestAttribute.value as Array<*>).contentEquals(value as Array<*>)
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
