package com.dorvero.ng.internal.userprofile.response

data class Geo (
    var type: Int? = null,
    var country: String? = null,
    var region: String? = null,
    var city: String? = null,
    var zip: String? = null
)
