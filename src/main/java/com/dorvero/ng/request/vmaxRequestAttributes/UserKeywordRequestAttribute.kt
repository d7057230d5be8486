/*
 * Optional attribute under key User_kwarray whose value is read as a string array; validation
 * always passes.
 */
package com.dorvero.ng.request.vmaxRequestAttributes

import com.dorvero.ng.request.vmaxRequestBuilder.VmaxRequestAttribute

class UserKeywordRequestAttribute : VmaxRequestAttribute() {

    init {
        isRequired = false
        key = "User_kwarray"
    }

    override fun compare(requestAttribute: VmaxRequestAttribute): Boolean {
        return if (requestAttribute is UserKeywordRequestAttribute) {
            // Two nulls match; otherwise arrays match only with equal length and equal elements in
            // the same order.
            if (this.value == null && requestAttribute.value == null) true else (requestAttribute.value as Array<String>?).contentEquals(this.value as Array<String>?)
        } else false
    }

    override fun validate(): Boolean {
        return true
    }
}
