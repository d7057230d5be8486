/*
 * Groups error types: Error is a RuntimeException carrying a Type, an integer status, a message,
 * an optional string-to-string map and a string code.
 */
package com.belsanix.ivory.core.model.data.network

class AlitaErrorHandler : Throwable() {

    class Error(
        var type: Type,
        var status: Int,
        var errorMessage: String,
        var mErrorFieldsMap: HashMap<String, String>?,
        var code: String
    ) : RuntimeException()

    /**
     * Enum to recognize the type of error
     */
    enum class Type {
        NO_INTERNET, TRY_LATER,
        TRY_NOW, SIGN_OUT, API,
        UNKNOWN
    }
}
