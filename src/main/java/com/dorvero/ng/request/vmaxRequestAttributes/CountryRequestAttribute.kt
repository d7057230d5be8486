/*
 * Request attribute under key "country", not required. It matches another only when that other is
 * a CountryRequestAttribute with an equal String value.
 */
package com.dorvero.ng.request.vmaxRequestAttributes

import android.text.TextUtils
import com.dorvero.ng.request.vmaxRequestBuilder.VmaxRequestAttribute

class CountryRequestAttribute : VmaxRequestAttribute() {

    init {
        setRequired(false)
        key = "country"
    }

    override fun compare(requestAttribute: VmaxRequestAttribute): Boolean {
        val isValid: Boolean
        isValid = if (requestAttribute is CountryRequestAttribute) {
            // Two nulls match; a null against a set value does not.
            if (value == null && requestAttribute.value == null) true else requestAttribute.value as String? == value as String?
        } else {
            false
        }
        return isValid
    }

    /**
     * Rejects null, non-String values and the empty string.
     */
    override fun validate(): Boolean {
        val stringValue = value
        return if (stringValue is String) {
            !TextUtils.isEmpty(stringValue)
        } else {
            false
        }
    }
}
