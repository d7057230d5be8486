/*
 * Base for the SDK errors, where subclasses set the title, code and description in their
 * constructors and must supply logError.
 */
package com.dorvero.ng.error

abstract class VmaxError {

    var errorDescription : String? = null
    var errorCode = VmaxCoreErrorCode.UNKNOWN_CORE_ERROR
    var errorTitle = ""

    abstract fun logError()

}
