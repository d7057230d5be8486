/*
 * Request attribute under key "connectiontype", not required, whose value is compared as an Int
 * with another attribute of the same class.
 */
package com.dorvero.ng.request.vmaxRequestAttributes

import android.text.TextUtils
import com.dorvero.ng.request.vmaxRequestBuilder.VmaxRequestAttribute

class ConnectionTypeRequestAttribute : VmaxRequestAttribute() {

    init {
        setRequired(false)
        key = "connectiontype"
    }

    override fun compare(requestAttribute: VmaxRequestAttribute): Boolean {
        val isValid: Boolean
        isValid = if (requestAttribute is ConnectionTypeRequestAttribute) {
            // Both null counts as a match. Otherwise both values are cast to Int, so 2 against 2
            // matches and 2 against 3 does not.
            if (value == null && requestAttribute.value == null) true else requestAttribute.value as Int == value as Int
        } else {
            false
        }
        return isValid
    }

    /**
     * Accepts either a non-empty String or any Int; null fails.
     */
    override fun validate(): Boolean {
        val stringValue = value
        return if (stringValue is String) {
            !TextUtils.isEmpty(stringValue)
        } else {
            stringValue is Int
        }
    }
}
