package com.dorvero.ng.internal.userprofile.response

/**
 * The profile service's answer. expiry is in epoch seconds.
 */
data class Profile (
    var expiry: Long = 0,
    var user: User? = null
)
