package com.dorvero.ng.internal.userprofile.response

import com.dorvero.ng.internal.userprofile.response.Data

/**
 * The user as the profile service knows it; it replaces the app's own user attributes in requests.
 */
data class User (
    var id: String? = null,
    var kwarray: Array<String>? = null,
    var data: Array<Data>? = null,
    var geo: Geo? = null
)
