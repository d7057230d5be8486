/*
 * Wraps a native ad failure code into a titled VmaxError whose logging does nothing.
 */
package com.dorvero.ngnativeiabhelper.error

import com.dorvero.ng.error.VmaxError

class VmaxNativeError(
        errorCode: Int,
        errorDescription: String? = ""
): VmaxError() {
    init {
        errorTitle = "Vmax Native IAB Error"
        this.errorCode = errorCode
        // A null or empty description falls back to a fixed text per code (for example, 2001 gives
        // the missing-parameter message), and unlisted codes get "Unknown Error".
        if (!errorDescription.isNullOrEmpty())
            this.errorDescription = errorDescription
        else {
            this.errorDescription = when(errorCode) {
                2000 -> "Native ad preparation failed"
                2003 -> "Native ad rendition failed"
                2001 -> "Mandatory parameter missing to render native ad"
                else -> "Unknown Error"
            }
        }
    }

    override fun logError() {
        //no op
    }
}
