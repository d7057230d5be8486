package com.app.ivory.core.analytics

import org.json.JSONObject

/** A screen view to log, with the contest that the screen shows. */
class ScreenInfo(val screen: AppScreens) {
    private var uid: String? = null
    private var gameSlot: String? = null

    fun setUid(uid: String?) { this.uid = uid }

    fun setGameSlot(gameSlot: String?) { this.gameSlot = gameSlot }

    fun toProperties(): JSONObject = JSONObject().put("screen_name", screen.screenName).put("uid", uid).put("game_slot", gameSlot)
}
