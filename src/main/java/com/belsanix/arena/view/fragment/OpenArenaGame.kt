package com.belsanix.arena.view.fragment

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.util.getUser
import com.belsanix.arena.view.activity.ArenaHTMLGameActivity
import com.belsanix.arena.view.activity.GameTournamentsActivity
import com.belsanix.ivory.core.model.data.arena.GameItem
import com.belsanix.ivory.core.model.data.arena.HTMLGameDetails
import com.belsanix.ivory.core.model.data.core.LaunchInfo

/**
 * Opens game's page in the web game screen for the signed-in user. The deep-link values (a room
 * or tournament to join, a version) ride along when a deep link named this game.
 */
internal fun Fragment.openArenaGame(
    game: GameItem,
    source: String,
    categoryName: String?,
    launchInfo: LaunchInfo? = null,
    deepLinkGameUid: String? = null,
    deepLinkVersion: String? = null,
    deepLinkRoomId: String? = null,
    deepLinkTournamentId: String? = null,
    campaignSource: String? = null,
) {
    val details = gameDetails(game, source, categoryName, deepLinkGameUid, deepLinkVersion, deepLinkRoomId, deepLinkTournamentId, campaignSource)
    val data = Bundle().apply { putParcelable("required_game_data_for_html", details) }
    startActivity(
        Intent(requireContext(), ArenaHTMLGameActivity::class.java)
            .putExtra("bundle_game_data", data)
            .putExtra("launchInfo", launchInfo)
    )
}

/** Opens game's tournaments, headed by its banner: a featured game's banner leads there. */
internal fun Fragment.openGameTournaments(game: GameItem, source: String, categoryName: String?, launchInfo: LaunchInfo?) {
    val data = Bundle().apply {
        putString("game_uid", game.uid)
        putString("banner_url", game.banner_url)
        putParcelable("required_game_data_for_html", gameDetails(game, source, categoryName, null, null, null, null, null))
    }
    startActivity(
        Intent(requireContext(), GameTournamentsActivity::class.java)
            .putExtra("intent_game_details", data)
            .putExtra("launchInfo", launchInfo)
    )
}

private fun gameDetails(
    game: GameItem, source: String, categoryName: String?, deepLinkGameUid: String?, deepLinkVersion: String?,
    deepLinkRoomId: String?, deepLinkTournamentId: String?, campaignSource: String?,
): HTMLGameDetails {
    val user = getUser()
    return HTMLGameDetails(
        user_id = user?.uid,
        user_name = user?.username,
        deep_link_game_uid = deepLinkGameUid,
        deep_link_game_room_id = deepLinkRoomId,
        deep_link_game_tournament_id = deepLinkTournamentId,
        deep_link_game_version = deepLinkVersion,
        game_uid = game.uid,
        game_name = game.name,
        game_url = game.url,
        game_icon = game.icon_url,
        game_player_type = if (game.multiplayer == 1) "multiplayer" else "single_player",
        game_player_type_in_int = game.multiplayer,
        source_v_position = game.source_v_position,
        source_h_position = game.source_h_position,
        campaignSource = campaignSource,
        arena_source_name = source,
        arena_category_name = categoryName,
    )
}
