package com.dorvero.ng.internal.userprofile.request

import com.dorvero.ng.internal.userprofile.response.Geo

// First level classes for serialization/deserialization of request data for sending user profile information
data class Demographics (
    var gender: String? = null,
    var age: String? = null,
    var geo: Geo? = Geo()
)
