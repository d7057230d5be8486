/*
 * Optional attribute under key zipCode whose string value must be non-empty to validate and equal
 * to match another zip code attribute.
 */
package com.dorvero.ng.request.vmaxRequestAttributes

import android.text.TextUtils
import com.dorvero.ng.request.vmaxRequestBuilder.VmaxRequestAttribute

class ZipCodeRequestAttribute : VmaxRequestAttribute() {
    init {
        isRequired = false
        key = "zipCode"
    }

    override fun validate(): Boolean {
        // A null or non-string value fails, as does an empty string.
        return if (this.value is String) {
            !TextUtils.isEmpty(value as String)
        } else false
    }

    override fun compare(requestAttribute: VmaxRequestAttribute): Boolean {
        return if (requestAttribute is ZipCodeRequestAttribute) {
            if (this.value == null && requestAttribute.value == null) true else (requestAttribute.value as String?) == this.value as String?
        } else false
    }
}
