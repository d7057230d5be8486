/*
 * Holds the user id and advertising id sent as request identifiers.
 */
package com.dorvero.ng.internal.userprofile.request

data class Identifiers (
    var uid: String? = null,
    var gaid: String? = null
)
