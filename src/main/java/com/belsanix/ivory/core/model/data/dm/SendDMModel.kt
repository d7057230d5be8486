/*
 * Bundles an optional DMModel with first-message and custom-reject flags, the latter defaulting to
 * false.
 */
package com.belsanix.ivory.core.model.data.dm

data class SendDMModel(
    val dMModel: DMModel?,
    val isFirstMessage: Boolean,
    val isFromCustomReject: Boolean = false
)
