/*
 * Request attribute under key "carrier", not required. It matches another only when that other is
 * a CarrierRequestAttribute with an equal String value.
 */
package com.dorvero.ng.request.vmaxRequestAttributes

import android.text.TextUtils
import com.dorvero.ng.request.vmaxRequestBuilder.VmaxRequestAttribute

class CarrierRequestAttribute : VmaxRequestAttribute() {

    init {
        setRequired(false)
        key = "carrier"
    }

    override fun compare(requestAttribute: VmaxRequestAttribute): Boolean {
        val isValid: Boolean
        isValid = if (requestAttribute is CarrierRequestAttribute) {
            // Two nulls match; a null against a set value does not.
            if (value == null && requestAttribute.value == null) true else requestAttribute.value as String? == value as String?
        } else {
            false
        }
        return isValid
    }

    /**
     * Passes only a String of length one or more.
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
