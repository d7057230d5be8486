/*
 * Lists cache targets, each tied to an integer value: ALL is 0, and VIDEO, IMAGE and AUDIO are 1
 * to 3.
 */
package com.dorvero.ng.enums

enum class CacheMode(val value: Int) {
    VIDEO(1),
    IMAGE(2),
    AUDIO(3),
    ALL(0)
}
