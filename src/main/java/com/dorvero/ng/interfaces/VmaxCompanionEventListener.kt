package com.dorvero.ng.interfaces

/**
 * Told when a companion's resource is cached, or could not be.
 */
interface VmaxCompanionEventListener {
    fun onPrepared()
    fun onPrepareFailed()
}
