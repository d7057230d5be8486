package com.dorvero.ng.internal.userprofile.response

data class Segment (
    var name: String? = null,
    var value: String? = null
)
