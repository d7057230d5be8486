/*
 * Holds a verified profile for the login flow: a signed payload with its signature and algorithm,
 * plus phone, name, address, social and verification fields. Every other property starts null and
 * stays mutable, so callers set only what they receive. As a data class, equality, hashing and
 * copy look at payload alone.
 */
package com.belsanix.ivory.core.model.data.login

data class TruecallerInfo(var payload: String?) {

    var signature: String? = null
    var signatureAlgorithm: String? = null

    var isSimChanged: Boolean? = null

    var isBusiness: Boolean? = null
    var isAmbassador: Boolean? = null

    var isTrueName: Boolean? = null
    var requestNonce: String? = null

    var phoneNumber: String? = null
    var countryCode: String? = null

    var verificationTimestamp: Long? = null
    var url: String? = null
    var avatarUrl: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var gender: String? = null
    var street: String? = null
    var zipcode: String? = null
    var city: String? = null
    var email: String? = null
    var accessToken: String? = null

    var facebookId: String? = null
    var twitterId: String? = null
    var companyName: String? = null
    var jobTitle: String? = null
    var userLocale: String? = null
    var verificationMode: String? = null
}
