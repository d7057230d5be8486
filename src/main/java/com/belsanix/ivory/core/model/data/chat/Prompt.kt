/*
 * Gson maps a JSON object with string key, message and cta onto this immutable record.
 */
package com.belsanix.ivory.core.model.data.chat

import com.google.gson.annotations.SerializedName

data class Prompt(
    @SerializedName("key")
    val key: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("cta")
    val cta: String,
)
