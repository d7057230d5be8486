/*
 * Pairs a message text with a flag saying whether it is suggested.
 */
package com.belsanix.ivory.core.model.data.chat

class AutoSendMessageInfo(
    val message: String,
    val isSuggested: Boolean
)
