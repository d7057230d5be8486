/*
 * Builds a VmaxError for VAST failures, setting errorTitle, errorCode and errorDescription in the
 * constructor.
 */
package com.dorvero.ng.vasthelper.error

import com.dorvero.ng.error.VmaxError

class VmaxVastError : VmaxError {

    constructor(errorCode: Int, errorDescription: String? = "") {
        errorTitle = "Vmax Vast Error"

        this.errorCode = errorCode

        // A null or empty description is replaced by default text for the code: for example 302
        // gives the "Too many Wrapper" text, while codes with no branch, such as 600 or 401, give
        // "Unknown Error".
        if (errorDescription.isNullOrEmpty()) {
            val localEr = when (errorCode) {
                VmaxVastErrorCode.XML_PARSING_ERROR -> {
                    "Error in XML parsing"
                }

                VmaxVastErrorCode.GENERAL_WRAPPER_ERROR -> {
                    "Error in vast wrapper"
                }

                VmaxVastErrorCode.TOO_MANY_WRAPPER_WITH_NO_INLINE -> {
                    "Too many Wrapper responses have been received with no InLine response"
                }

                VmaxVastErrorCode.NO_ADS_VAST_RESPONSE_AFTER_ONE_OR_MORE_WRAPPERS -> {
                    "No VAST response after one or more Wrappers."
                }

                VmaxVastErrorCode.VAST_DOCUMENT_EMPTY -> {
                    "Vast document is empty"
                }

                else -> {
                    "Unknown Error"
                }
            }
            this.errorDescription = localEr
        }else{
            // A non-empty description is kept as given.
            errorDescription?.let { this.errorDescription = it }
        }
    }

    override fun logError() {

    }
}
