/*
 * Describes a block action on a user; the timeout defaults to zero milliseconds.
 */
package com.belsanix.ivory.core.model.data.chat

data class BlockUserNotification(
    val blockedUserUid: String,
    val blockUserAction: String,
    val blockTimeoutDataInMillis: Long = 0L
)
