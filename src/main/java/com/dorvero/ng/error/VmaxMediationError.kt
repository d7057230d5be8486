/*
 * Builds a mediation error with a fixed title, storing the code as given and filling the
 * description from a table for 6000 to 6005 when none is supplied.
 */
package com.dorvero.ng.error

internal class VmaxMediationError(
    errorCode: Int,
    errorDescription: String? = ""
) : VmaxError() {
    init {
        this.errorTitle = "Vmax Mediation Error"
        this.errorCode = errorCode
        // Only null or empty text triggers the lookup. For instance, code 6003 maps to "Unknown
        // error", while 6010 gets the fallback "Unknown Error", and the two differ only in letter
        // case.
        this.errorDescription = if(errorDescription.isNullOrEmpty()) {
            when(errorCode) {
                6000 -> "No fill from Mediation network"
                6001 -> "Network Error"
                6002 -> "Invalid ad request argument for mediation network"
                6003 -> "Unknown error"
                6004 -> "Internal error"
                6005 -> "Rendition error"
                else -> "Unknown Error"
            }
        }
        else errorDescription
    }

    override fun logError() {
    }
}
