package com.dorvero.ng.enums

/**
 * A section category an app sends with its requests (sectioncat).
 */
interface VmaxSection {
    fun getSection(): String
}
