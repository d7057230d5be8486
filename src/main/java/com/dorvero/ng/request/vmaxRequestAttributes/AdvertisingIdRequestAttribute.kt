/*
 * Request attribute under key "ifa", not required, holding a String that is compared by equality
 * with another attribute of the same class.
 */
package com.dorvero.ng.request.vmaxRequestAttributes

import android.text.TextUtils
import com.dorvero.ng.request.vmaxRequestBuilder.VmaxRequestAttribute

class AdvertisingIdRequestAttribute : VmaxRequestAttribute() {

    init {
        setRequired(false)
        key = "ifa"
        // Starts as an empty string, so validate returns false until a non-empty string is set.
        value = ""
    }

    override fun compare(requestAttribute: VmaxRequestAttribute): Boolean {
        val isValid: Boolean
        isValid = if (requestAttribute is AdvertisingIdRequestAttribute) {
            if (value == null && requestAttribute.value == null) true else requestAttribute.value as String? == value as String?
        } else {
            false
        }
        return isValid
    }

    override fun validate(): Boolean {
        val stringValue = value
        return if (stringValue is String) {
            // Only the zero-length case fails here, because the type check already excludes null;
            // a single space passes.
            !TextUtils.isEmpty(stringValue)
        } else {
            false
        }
    }
}
