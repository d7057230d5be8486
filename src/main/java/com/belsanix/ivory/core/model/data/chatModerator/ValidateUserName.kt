package com.belsanix.ivory.core.model.data.chatModerator

/**
 * Properties carry no SerializedName annotation, and is_available is an Int rather than a Boolean.
 */
data class ValidateUserName(
    val message: String,
    val is_available: Int,
    val user_uid: String
)
