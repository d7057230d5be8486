/*
 * Builds a display error with a fixed title. The code is stored as given, and a description is
 * filled in from a small code table only when the caller supplies none.
 */
package com.dorvero.ng.displayhelper.error

import com.dorvero.ng.error.VmaxError

internal class VmaxDisplayError(
    errorCode: Int,
    errorDescription: String? = ""
) : VmaxError() {
    init {
        this.errorTitle = "Vmax Display Error"
        this.errorCode = errorCode
        // Null and empty both count as missing, so passing "" with code 5001 yields "Webview
        // rendition failed", while any code outside 5000 to 5002 yields "Unknown Error".
        this.errorDescription = if(errorDescription.isNullOrEmpty()) {
            when(errorCode) {
                5000 -> "Webview loading failed"
                5001 -> "Webview rendition failed"
                5002 -> "Display ad preparation failed"
                else -> "Unknown Error"
            }
        } else errorDescription
    }
    override fun logError() {
    }
}
