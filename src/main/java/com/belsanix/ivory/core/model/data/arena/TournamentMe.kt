/*
 * Holds the player's tournament rank (-1 when unset) and an optional rewards list.
 */
package com.belsanix.ivory.core.model.data.arena

data class TournamentMe (
    var rank: Int = -1,
    var rewards: List<Rewards>? = null
)
