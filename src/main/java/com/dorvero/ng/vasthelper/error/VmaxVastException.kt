/*
 * Unchecked exception for VAST handling, with or without a message.
 */
package com.dorvero.ng.vasthelper.error

class VmaxVastException : RuntimeException {
    constructor(message: String) : super(message)
    constructor() : super()
}
