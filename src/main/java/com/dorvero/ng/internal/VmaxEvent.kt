package com.dorvero.ng.internal

/**
 * An event name with the beacon urls fired for it.
 */
data class VmaxEvent(
    val name: String,
    val urls: List<String>
)
