package com.dorvero.ng.internal.userprofile.request

// ************************************************************************************************
// A named segment value
// ************************************************************************************************
data class Segment (
    var name: String? = null,
    var value: String? = null
)
