/*
 * Request attribute under key "clickbrowser", not required, holding an Int value.
 */
package com.dorvero.ng.request.vmaxRequestAttributes

import com.dorvero.ng.request.vmaxRequestBuilder.VmaxRequestAttribute

class AdClickBrowserRequestAttribute : VmaxRequestAttribute() {

    init {
        setRequired(false)
        key = "clickbrowser"
    }

    override fun compare(requestAttribute: VmaxRequestAttribute): Boolean {
        val isValid: Boolean
        isValid = if (requestAttribute is AdClickBrowserRequestAttribute) {
            // Both null counts as a match. Otherwise both values are read as Int?, so 1 against 1
            // matches and null against 1 does not.
            if (value == null && requestAttribute.value == null) true else requestAttribute.value as Int? == value as Int?
        } else {
            false
        }
        return isValid
    }

    override fun validate(): Boolean = value is Int


}
