package com.dorvero.ng.request.vmaxRequestAttributes

import android.text.TextUtils
import com.dorvero.ng.request.vmaxRequestBuilder.VmaxRequestAttribute

class UserIdRequestAttribute : VmaxRequestAttribute() {

    init {
        setRequired(false)
        key = "id"
    }

    /**
     * Matches only another UserIdRequestAttribute with an equal value. Two null values count as equal.
     */
    override fun compare(requestAttribute: VmaxRequestAttribute): Boolean {
        return if (requestAttribute is UserIdRequestAttribute) {
            if (value == null && requestAttribute.value == null) true else requestAttribute.value as String? == value as String?
        } else {
            false
        }
    }

    /**
     * Only a non-empty String passes.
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
