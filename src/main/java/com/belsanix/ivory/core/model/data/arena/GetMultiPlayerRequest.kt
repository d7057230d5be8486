package com.belsanix.ivory.core.model.data.arena

import g.h.d.y.c

data class GetMultiPlayerRequest (
    @c(value = "game_uid")
    val gameUid:String,
    val game_mode: String?,
    val game_version: String?
)
