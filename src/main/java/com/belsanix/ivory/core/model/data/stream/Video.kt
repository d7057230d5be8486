/*
 * Holds one stream or video record parsed from JSON by Gson, plus helpers that derive chat
 * settings, durations, dates and the streamer name from its fields. The status field decides
 * whether the record counts as live or as a converted VOD. Identity rests only on uid, so the many
 * mutable fields can change without affecting equality or hashing.
 */
package com.belsanix.ivory.core.model.data.stream

import com.google.gson.annotations.SerializedName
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
  @SerializedName("thumbnail_url_small") val thumbnail: String?,
  @SerializedName("total_views") val totalViewCount: Long,
  @SerializedName("title") val streamTitle: String?,
  @SerializedName("status") val status: Int,
  @SerializedName("duration") var durationInSeconds: Long = 0,
  @SerializedName("viewersCurrent") val viewersCurrent: Long,

  @SerializedName("created_at") val streamUploadTime: Long = 0,
  @SerializedName("stream_start_time") val streamStartTime: Long = 0,
  @SerializedName("started_at") val startedAt: Long = 0,
  @SerializedName("uid") val uid: String,
  @SerializedName("alias") val streamerAlias: String?, // optional
  @SerializedName("game") val game: Game?, // optional
  @SerializedName("streamer") var streamer: Streamer? = null,
  @SerializedName("tags") var tags: MutableList<String>? = ArrayList(),
  @SerializedName("categories") var categories: MutableList<Category>? = ArrayList(),
  @SerializedName("description") var description: String? = null,
  @SerializedName("likes") var likeCount: Long?,
  @SerializedName("chat_config") var chatConfig: ChatConfig? = null,
  @SerializedName("diamond_confetti_url") var diamondConfettiURL: String? = null,
  @SerializedName("can_battleup") var canBattleUp: Boolean = false,
  @SerializedName("show_leaderboard") var showLeaderBoard: Boolean = false,
  @SerializedName("leaderboard_url") var leaderboardUrl: String? = null,
  @SerializedName("is_audio_only_mode_enabled") var audioOnlyModeEnabled: Boolean? = false,
  @SerializedName("comments_count") var commentsCount: Long? = null,
  @SerializedName("leaderboard_icon") var leaderboardIcon: String? = null,
  @SerializedName("stremer_badge_icon") var streamerBadgeIcon: String? = null,
  @SerializedName("is_vip") var isVip: Boolean = false,
  @SerializedName("followers_count") var followersCount: Long,
  @SerializedName("trick_play_url") val trickPlayUrl: String? = null,
) : PageItem {

  // Declared in the body rather than the constructor, so the generated copy() and toString()
  // ignore it, and a copy starts back at true.
  var isPortait = true

  // Two videos are the same when their uids match
  override fun equals(other: Any?): Boolean {
    // Views, likes and the other fields play no part, so two snapshots of the same uid compare
    // equal.
    return other === this || (other is Video) && other.uid == uid
  }

  // Hashes only uid to stay consistent with equals, so sets and maps treat records with the same
  // uid as one entry.
  override fun hashCode(): Int = uid.hashCode()

  // Falls back to ALL when no chat config was supplied.
  fun getChatMode(): ChatFilter = chatConfig?.chatMode ?: ChatFilter.ALL
  // Gives a topic only once a streamer is attached, for example uid "abc" gives
  // "chat/abc/message".
  fun getChatTopic() = if (streamer != null) "chat/$uid/message" else null
  fun getDurationString(): String = durationInSeconds.formatDuration()
  // The difference is divided by 1000 and truncated to Int, so a difference of 61500 gives 61.
  fun getJoinedAfterSeconds() = ((now() - streamUploadTime) / 1000).toInt()
  // Falls back to 10 when no chat config was supplied.
  fun getSlowModeTime(): Int = chatConfig?.slowModeTime ?: 10

  // Prefers the alias and uses the streamer's name only when the alias is null; returns null when
  // both are absent.
  fun getStreamerName(): String? =
    streamerAlias ?: streamer?.name

  fun getUploadDate(): String =
    EventHelper.formatDate(streamUploadTime)

  // A null flag counts as disabled.
  fun isAudioOnlyModeEnabled() =
    audioOnlyModeEnabled == true

  fun isConvertedVOD() = status == VodType.VOD.value

  fun isLive() = status == VodType.LIVE.value
}
