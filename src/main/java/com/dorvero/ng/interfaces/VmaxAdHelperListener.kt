/*
 * Reports a helper's prepare, render, click and close outcomes, and failure callbacks carry a
 * nullable VmaxError.
 */
package com.dorvero.ng.interfaces

import com.dorvero.ng.error.VmaxError

interface VmaxAdHelperListener {
    fun onPrepared()
    fun onPrepareFailed(errorObj: VmaxError?)
    fun onRendered()
    fun onRenderFailed(errorObj: VmaxError?)
    fun onClicked()
    fun onClosed()
}
