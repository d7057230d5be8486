package com.dorvero.ng.enums

/**
 * A user's gender as the ad request sends it ("M" or "F"), the form the ad network helpers read back
 * from the key-value map.
 */
enum class Gender(val value: String) {
    MALE("M"),
    FEMALE("F")
}
