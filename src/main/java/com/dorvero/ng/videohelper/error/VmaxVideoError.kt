/*
 * Builds the error object for video failures. The title is always "Vmax Video Error". A caller's
 * non-empty description is kept, and a null or empty one is replaced by a fixed text chosen from
 * the error code. logError is overridden to do nothing.
 */
package com.dorvero.ng.videohelper.error

import com.dorvero.ng.error.VmaxError

class VmaxVideoError (errorCode: Int, errorDescription: String? = "") : VmaxError() {

    init {
        errorTitle = "Vmax Video Error"
        this.errorCode = errorCode
        if (errorDescription.isNullOrEmpty()) {
            var description: String

            // For example, 402 with no description gives "VAST media preparation failed". Any code
            // not listed, such as 403, falls to the else branch.
            when (errorCode) {
                /**
                 * No media found with supported media types
                 */
                401 -> {
                    description = "Unable to find media file URL"
                }
                /**
                 * Media preparation failed
                 */
                402 -> {
                    description = "VAST media preparation failed"
                }
                405 -> {
                    description = "Invalid media file"
                }
                /**
                 * Unspecified error
                 */
                406 -> {
                    description = "Unknown error"
                }
                /**
                 * Default error
                 */
                else -> {
                    description = "Unknown Error"
                }
            }
            this.errorDescription = description

        } else errorDescription.let { this.errorDescription = it }

    }
    /**
     * Intentionally does nothing.
     */
    override fun logError() {

    }

}
