package com.dorvero.ng.enums

/**
 * Requested ad orientation, as the request's orientation code (RequestImpExtMeta.Orientation).
 */
enum class Orientation(val value: Int) {
    UNKNOWN(-1),
    PORTRAIT(1),
    LANDSCAPE(2),
    ADAPTIVE(3)
}
