/*
 * Groups a diamond gift action's type with its conversation, request and message ids and the
 * DMModel.
 */
package com.belsanix.ivory.core.model.data.dm

import chat.DiamondGiftType

data class DiamondGiftActionData(
    val conversationId: String,
    val requestID: String,
    val messageID: String,
    val diamondGiftActionType: DiamondGiftType,
    val dmModel: DMModel
)
