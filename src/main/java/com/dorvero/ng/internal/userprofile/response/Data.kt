package com.dorvero.ng.internal.userprofile.response

/**
 * A list of named segment values of the user.
 */
data class Data (
    var segment: List<Segment> = ArrayList()
)
