/*
 * Generic internal callback whose success result is typed Any?, so receivers must cast it and
 * check it for null.
 */
package com.dorvero.ng.interfaces

import com.dorvero.ng.error.VmaxError

internal interface VmaxCompletionHandler {
    fun onSuccess(successObject: Any?)
    fun onFailure(vmaxError: VmaxError?)
}
