/*
 * Groups optional deep-link values for opening a game, room or tournament. Every field defaults to
 * null, so readers must handle absence.
 */
package com.belsanix.ivory.core.model.data.arena

import com.belsanix.ivory.core.model.data.core.LaunchInfo

data class ArenaDeepLinkData(
    val deepLinkGameUID: String? = null,
    val deepLinkCampaignSource: String? = null,
    val deepLinkGameVersion: String? = null,
    val arenaLaunchInfo: LaunchInfo? = null,
    val deepLinkGameRoomId: String? = null,
    val deepLinkGameTournamentId: String? = null,
)
