package com.dorvero.ngnativeiabhelper.error

/**
 * Class which implements the Exceptions
 */
class VmaxNativeException : RuntimeException {
    /**
     * Constructor for VmaxNativeException.
     *
     */
    constructor() {}

    /**
     * Constructor for VmaxNativeException.
     *
     * @param message exception to be thrown
     */
    constructor(message: String) : super(message) {}
}
