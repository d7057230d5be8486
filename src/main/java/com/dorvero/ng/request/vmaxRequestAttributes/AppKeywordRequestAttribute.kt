/*
 * Request attribute under key "App_kwarray", not required, holding a String array.
 */
package com.dorvero.ng.request.vmaxRequestAttributes

import com.dorvero.ng.request.vmaxRequestBuilder.VmaxRequestAttribute

import java.util.Arrays

class AppKeywordRequestAttribute : VmaxRequestAttribute() {

    init {
        setRequired(false)
        key = "App_kwarray"
    }

    override fun compare(requestAttribute: VmaxRequestAttribute): Boolean {
        val isValid: Boolean
        isValid = if (requestAttribute is AppKeywordRequestAttribute) {
            if (value == null && requestAttribute.value == null) true else {
                // Compares element by element in order, so ["a","b"] matches ["a","b"] but not
                // ["b","a"]. One null against an array does not match.
                Arrays.equals(requestAttribute.value as Array<String>?, value as Array<String>?)
            }
        } else {
            false
        }
        return isValid
    }

    /**
     * Any value passes, including null.
     */
    override fun validate(): Boolean {
        return true
    }
}
