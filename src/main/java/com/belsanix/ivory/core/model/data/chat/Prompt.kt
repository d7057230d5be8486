package com.belsanix.ivory.core.model.data.chat

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every field is required: none is nullable and none has a default.
 */
data class Prompt(
    @JsonKey("key")
    val key: String,
    @JsonKey("message")
    val message: String,
    @JsonKey("cta")
    val cta: String,
)
