/*
 * Gson model of three nullable contact fields keyed phone, fb and gmail. A key absent from the
 * JSON leaves its field null.
 */
package com.belsanix.ivory.core.model.data.user

import com.google.gson.annotations.SerializedName

data class MissingInfo(
    @SerializedName("phone") val phoneNumber: String? = null,
    @SerializedName("fb") val facebookEmail: String? = null,
    @SerializedName("gmail") val googleEmail: String? = null
)
