package com.belsanix.ivory.core.model.data.stream

import com.google.gson.annotations.SerializedName as JsonKey
import analytics.ChatFilter
import analytics.VodType
import app.util.EventHelper
import app.util.formatDuration
import app.util.now
import com.belsanix.ivory.core.model.data.core.Category
import com.belsanix.ivory.core.model.data.core.PageItem
import com.belsanix.ivory.core.model.data.home.Game
import com.belsanix.ivory.core.model.data.home.Streamer

data class Video(
  @JsonKey("thumbnail_url_small") val thumbnail: String?,
  @JsonKey("total_views") val totalViewCount: Long,
  @JsonKey("title") val streamTitle: String?,
  @JsonKey("status") val status: Int,
  @JsonKey("duration") var durationInSeconds: Long = 0,
  @JsonKey("viewersCurrent") val viewersCurrent: Long,

  @JsonKey("created_at") val streamUploadTime: Long = 0,
  @JsonKey("stream_start_time") val streamStartTime: Long = 0,
  @JsonKey("started_at") val startedAt: Long = 0,
  @JsonKey("uid") val uid: String,
  @JsonKey("alias") val streamerAlias: String?, // optional
  @JsonKey("game") val game: Game?, // optional
  @JsonKey("streamer") var streamer: Streamer? = null,
  @JsonKey("tags") var tags: MutableList<String>? = ArrayList(),
  @JsonKey("categories") var categories: MutableList<Category>? = ArrayList(),
  @JsonKey("description") var description: String? = null,
  @JsonKey("likes") var likeCount: Long?,
  @JsonKey("chat_config") var chatConfig: ChatConfig? = null,
  @JsonKey("diamond_confetti_url") var diamondConfettiURL: String? = null,
  @JsonKey("can_battleup") var canBattleUp: Boolean = false,
  @JsonKey("show_leaderboard") var showLeaderBoard: Boolean = false,
  @JsonKey("leaderboard_url") var leaderboardUrl: String? = null,
  @JsonKey("is_audio_only_mode_enabled") var audioOnlyModeEnabled: Boolean? = false,
  @JsonKey("comments_count") var commentsCount: Long? = null,
  @JsonKey("leaderboard_icon") var leaderboardIcon: String? = null,
  @JsonKey("stremer_badge_icon") var streamerBadgeIcon: String? = null,
  @JsonKey("is_vip") var isVip: Boolean = false,
  @JsonKey("followers_count") var followersCount: Long,
  @JsonKey("trick_play_url") val trickPlayUrl: String? = null,
) : PageItem {

  // Declared outside the constructor, so copy() resets it to true and toString() omits it.
  var isPortait = true

  // Two videos are the same when their uids match
  override fun equals(other: Any?): Boolean {
    return other === this || (other is Video) && other.uid == uid
  }

  // Hashes only uid so it stays consistent with equals; videos that differ in any other field
  // still collide as one key in sets and maps.
  override fun hashCode(): Int = uid.hashCode()

  fun getChatMode(): ChatFilter = chatConfig?.chatMode ?: ChatFilter.ALL
  // No topic without a streamer, so callers get null.
  fun getChatTopic() = if (streamer != null) "chat/$uid/message" else null
  fun getDurationString(): String = durationInSeconds.formatDuration()
  // Divides by 1000, turning a millisecond difference into seconds: uploaded 5,000 ms ago gives 5.
  // With the default streamUploadTime of 0 it counts from the epoch.
  fun getJoinedAfterSeconds() = ((now() - streamUploadTime) / 1000).toInt()
  // Falls back to 10 when there is no chat config or no slowModeTime.
  fun getSlowModeTime(): Int = chatConfig?.slowModeTime ?: 10

  // The alias wins over the streamer's name.
  fun getStreamerName(): String? =
    streamerAlias ?: streamer?.name

  fun getUploadDate(): String =
    EventHelper.formatDate(streamUploadTime)

  // Null counts as disabled.
  fun isAudioOnlyModeEnabled() =
    audioOnlyModeEnabled == true

  fun isConvertedVOD() = status == VodType.VOD.value

  fun isLive() = status == VodType.LIVE.value
}
