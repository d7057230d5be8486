package com.belsanix.ivory.core.model.data.user

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * The property names are longer than their JSON keys, and every field defaults to null.
 */
data class MissingInfo(
    @JsonKey("phone") val phoneNumber: String? = null,
    @JsonKey("fb") val facebookEmail: String? = null,
    @JsonKey("gmail") val googleEmail: String? = null
)
