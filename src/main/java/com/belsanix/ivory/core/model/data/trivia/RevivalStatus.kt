/*
 * Gson model of the server's revival offer: timeout, lives needed and left after reviving, and
 * whether reviving is allowed.
 */
package com.belsanix.ivory.core.model.data.trivia

import com.google.gson.annotations.SerializedName

/**
 * Field-level SerializedName binds each JSON key to the backing field, so property names may
 * differ from the keys.
 */
class RevivalStatus(
    @field:SerializedName("timeout") val timeout: Int = 0,
    @field:SerializedName("lives_required") val livesRequiredToRevive: Int = 0,
    @field:SerializedName("can_revive") val canRevive: Boolean = false,
    @field:SerializedName("lives_after_revival")
    val livesAfterRevival: Int = 0,
    @field:SerializedName("revival_freeze_at")
    private val revivalFreezeAt: Long = Long.MAX_VALUE,
)
