package com.belsanix.ivory.core.common

import com.belsanix.common.core.constants.ScreenName
import org.json.JSONObject

/** A screen view with the arena source and game that the screen shows. */
class ScreenEvent(val screen: ScreenName) {
    private val props = JSONObject().put("screen_name", screen.value)

    fun setArenaSource(source: String) = apply { props.put("arena_source", source) }

    fun setGameName(name: String) = apply { props.put("game_name", name) }

    fun toJson(): JSONObject = props
}
