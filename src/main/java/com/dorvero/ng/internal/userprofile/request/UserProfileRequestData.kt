package com.dorvero.ng.internal.userprofile.request

import com.dorvero.ng.internal.userprofile.response.Profile

// First level classes for serialization/deserialization of request data for sending user profile information
data class UserProfileRequestData (
    var accountid: Int? = null,
    var identifiers: Identifiers? = Identifiers(),
    var demographics: Demographics? = Demographics(),
    var profile: Profile? = Profile()
)
