package com.dorvero.ng.videohelper.error

/**
 * Unchecked exception. The no-argument constructor leaves the message null.
 */
class VmaxVideoException : RuntimeException {
    /**
     * Constructs a new [VmaxVideoException] object with message.
     *
     * @param message error message
     */
    constructor(message: String) : super(message)

    /**
     * Constructs a new [VmaxVideoException] object when exception is captured.
     */
    constructor() {}
}
