package g.o.b.a.h

import org.json.JSONObject

// The properties of one analytics event: the game played and where it was opened from.
class EventParams(val type: EventType) {
    var playerType: String? = null
    var gameId: String? = null
    var gameName: String? = null
    var source: String? = null
    var tournamentUid: String? = null

    fun toJson(): JSONObject = JSONObject().apply {
        put("game_type", playerType)
        put("game_id", gameId)
        put("game_name", gameName)
        put("source", source)
        put("tournament_uid", tournamentUid)
    }
}
