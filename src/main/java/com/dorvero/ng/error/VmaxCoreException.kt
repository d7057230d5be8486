package com.dorvero.ng.error

/**
 * Unchecked exception of the SDK core.
 */
class VmaxCoreException(message: String) : RuntimeException(message)
