/*
 * Single flag from the has_new_messages key, which defaults to false.
 */
package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName

data class DMNotification(
    @SerializedName("has_new_messages") val hasNewMessages: Boolean? = false
)
