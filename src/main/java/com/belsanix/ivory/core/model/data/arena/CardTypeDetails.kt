/*
 * Identifies a card by its type, its position and a tournament uid.
 */
package com.belsanix.ivory.core.model.data.arena

data class CardTypeDetails(
    val cardType: String,
    val position: Int,
    val tournamentUid: String
)
