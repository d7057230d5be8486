/*
 * Integer codes for VAST failures, matched by VmaxVastError to pick its default description; only
 * five of them have their own text there, and the rest get Unknown Error.
 */
package com.dorvero.ng.vasthelper.error

class VmaxVastErrorCode {

    companion object {
        const val XML_PARSING_ERROR = 100
        const val GENERAL_WRAPPER_ERROR = 300
        const val GENERAL_COMPANIONADS_ERROR = 600
        const val TOO_MANY_WRAPPER_WITH_NO_INLINE = 302
        const val NO_ADS_VAST_RESPONSE_AFTER_ONE_OR_MORE_WRAPPERS = 303
        const val UNABLE_TO_FETCH_COMPANIONADS = 603
        const val UNABLE_TO_FETCH_ADVERTISING_ID = 604
        const val UNABLE_TO_FIND_MEDIAFILE_FROM_URI = 401
        const val TIMEOUT_OF_MEDIAFILE_URI = 402
        const val VIDEO_PLAYER_IS_UNABLE_TO_DISPLAY = 400
        const val VAST_DOCUMENT_EMPTY = 3001

    }
}
