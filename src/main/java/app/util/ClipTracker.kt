/*
 * Builds analytics payloads for clip actions (delete, like, not-interested, report, share, follow,
 * watch) and for clip performance timing. Each tracker is a Context extension that fills a
 * Property with keys from a Clip, ClipEvent, ModeratedResult or ReportResponseModel, adding most
 * keys only when their source value is non-null, then passes it to logTrackedEvent. Most trackers
 * also pass a second Property holding the unicornAnalytics value as a string. The top-level vars
 * are process-wide feed context: toClipEvent copies some of them into each ClipEvent, and
 * trackWatchClip reads isRefreshed and onMute at call time, so callers must set them before
 * converting or tracking.
 */
package app.util

import android.content.Context
import app.unicorn.UnicornTracker
import com.belsanix.ivory.core.model.data.clips.Clip
import com.belsanix.ivory.core.model.data.clips.ClipEvent
import com.belsanix.ivory.core.model.data.clips.Filter
import com.belsanix.ivory.core.model.data.clips.ModeratedResult
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.report.ReportResponseModel

/**
 * These values persist until overwritten, so a value set for one feed still tags events logged
 * later until a caller changes it.
 */
var isRefreshed = false
var pageName: String? = null
var onMute = false
var feedSource: String? = null
var sectionId: String? = null
var subfeedId: String? = null
var slotIndex: Int? = null
var feedPosition: Int? = null

/**
 * Used by trackClipShare; every payload starts with type set to clips, and each other key appears
 * only when its field is non-null.
 */
fun ClipEvent.toClipProperties(): Property {
  val clipProperties = Property("type", "clips")
  this.clipUid?.let { clipProperties.add("video_id", it) }
  this.streamerName?.let { clipProperties.add("streamer_name", it) }
  this.streamerType?.let { clipProperties.add("streamer_type", it) }
  this.getStreamerCategory()?.let { clipProperties.add("streamer_category", it) }
  this.streamerUid?.let { clipProperties.add("streamer_id", it) }
  this.gameName?.let { clipProperties.add("category_name", it) }
  this.gameUid?.let {
    clipProperties.add("category_id", it)
  }
  // formatDateWithPattern can return null, in which case video_upload_date is left out rather than
  // sent empty.
  formatDateWithPattern(this.publishedTime, "dd MM yy")?.let { clipProperties.add("video_upload_date", it) }
  return clipProperties
}

fun Context.trackClipDeleted(clip: Clip) {
  val clipProperty = Property()
  clip.title?.let { clipProperty.add("clip_title", it) }
  clip.description?.let { clipProperty.add("clip_description", it) }
  clip.gameUid?.let { clipProperty.add("category_id", it) }
  // clip_tags is always sent; a null hashtags list becomes a one-element list holding an empty
  // string instead of dropping the key.
  clipProperty.add("clip_tags", clip.hashtags ?: listOf(""))
  clip.uid?.let { clipProperty.add("video_id", it) }

  // unicornAnalytics goes in a separate Property passed as the third argument, so it stays apart
  // from the main event keys.
  val additionalProperty = Property()
  clip.unicornAnalytics?.let {
    additionalProperty.add("unicorn_analytics", it.toString())
  }

  logTrackedEvent("clip_deleted", clipProperty, additionalProperty)
}

/**
 * Logs under the same clip_deleted name as trackClipDeleted but with no additional Property; a
 * null ModeratedResult still logs an event whose only key is clip_tags with the empty-string list.
 */
fun Context.trackModeratedClipDeleted(clipData: ModeratedResult?) {
  val clipProperty = Property()
  clipData?.clipData?.title?.let { clipProperty.add("clip_title", it) }
  clipData?.clipData?.clipDesc?.let { clipProperty.add("clip_description", it) }
  clipData?.clipData?.categoryId?.let { clipProperty.add("category_id", it) }
  clipProperty.add("clip_tags", clipData?.clipData?.tags ?: listOf(""))
  clipData?.clipData?.uid?.let { clipProperty.add("video_id", it) }
  logTrackedEvent("clip_deleted", clipProperty)
}

fun Context.trackClipLike(clipEvent: ClipEvent, selectedSubFeed: Filter? = null) {
  // A null isLiked counts as an unlike, so the event name is unlike_clip.
  val eventName = if (clipEvent.isLiked == true) "like_clip" else "unlike_clip"
  val clipLikedProperties = Property()
  clipEvent.clipUid?.let { clipLikedProperties.add("video_id", it) }
  clipEvent.streamerName?.let { clipLikedProperties.add("streamer_name", it) }
  clipEvent.streamerType?.let { clipLikedProperties.add("streamer_type", it) }
  clipEvent.getStreamerCategory()?.let { clipLikedProperties.add("streamer_category", it) }
  clipEvent.streamerUid?.let { clipLikedProperties.add("streamer_id", it) }
  clipEvent.gameName?.let { clipLikedProperties.add("category_name", it) }
  clipEvent.gameUid?.let { clipLikedProperties.add("category_id", it) }
  clipEvent.videoWatchDuration?.let {
    val videoWatchDuration = it
    // The watch duration is recorded twice: under like_time or unlike_time, depending on the like
    // state, and again below as video_watch_duration.
    clipLikedProperties.add(if (clipEvent.isLiked == true) "like_time" else "unlike_time", videoWatchDuration)
  }
  clipEvent.clipLength?.let {
    val duration = it.toInt()
    // Non-positive lengths are reported as -1, for example 0 becomes -1 while 15 stays 15.
    clipLikedProperties.add("clip_length", if (duration > 0) duration else -1)
  }
  clipEvent.videoWatchDuration?.let { clipLikedProperties.add("video_watch_duration", it.toLong()) }
  clipEvent.watchCount?.let { clipLikedProperties.add("video_view_count", it.toLong()) }
  formatDateWithPattern(clipEvent.publishedTime, "dd MM yy")?.let { clipLikedProperties.add("video_upload_date", it) }
  clipEvent.clipScrolled?.let { clipLikedProperties.add("clip_scrolled", it) }
  clipEvent.isNewbieClip?.let { clipLikedProperties.add("is_newbie_clip", it) }

  selectedSubFeed?.let {
    clipLikedProperties.add("subfeed_name", it.label)
    // An index of -1 means no subfeed position and is omitted; otherwise it is shifted to 1-based,
    // so index 0 is sent as 1.
    if (it.index != -1) {
      clipLikedProperties.add("subfeed_index", it.index + 1)
    }
  }

  clipEvent.expectedSlotPosition?.let{
    clipLikedProperties.add("expected_slot_position", it)
  }

  val additionalLogger = Property()
  clipEvent.unicornAnalytics?.let {
    additionalLogger.add("unicorn_analytics", it.toString())
  }
  logTrackedEvent(eventName, clipLikedProperties, additionalLogger)
}

fun Context.trackClipNotInterested(clip: Clip, playerPositionInSec: Long) {
  val clipNotIntProperties = Property()
  clip.streamer?.name?.let { clipNotIntProperties.add("streamer_name", it) }
  clip.streamer?.uid?.let { clipNotIntProperties.add("streamer_id", it) }
  clip.uid?.let { clipNotIntProperties.add("video_id", it) }
  clip.gameName?.let { clipNotIntProperties.add("category_name", it) }
  clip.gameUid?.let { clipNotIntProperties.add("category_id", it) }
  // player_position is always sent, with the value exactly as the caller passes it.
  clipNotIntProperties.add("player_position", playerPositionInSec)
  val additionalLogger = Property()
  clip.unicornAnalytics?.let {
    additionalLogger.add("unicorn_analytics", it.toString())
  }
  logTrackedEvent("clip_not_interested", clipNotIntProperties, additionalLogger)
}

fun Context.trackReportClip(reportResponseModel: ReportResponseModel) {
  val clipReportProperties = Property()

  reportResponseModel.streamId?.let { clipReportProperties.add("video_id", it) }
  reportResponseModel.streamerId?.let { clipReportProperties.add("streamer_id", it) }
  reportResponseModel.streamerName?.let { clipReportProperties.add("streamer_name", it) }
  reportResponseModel.streamerType?.let { clipReportProperties.add("streamer_type", it) }
  reportResponseModel.streamerCategory?.let { clipReportProperties.add("streamer_category", it) }
  reportResponseModel.gameUid?.let { clipReportProperties.add("category_id", it) }
  reportResponseModel.gameName?.let { clipReportProperties.add("category_name", it) }

  // Both report fields come from the nested reportReason and are skipped when it is null.
  reportResponseModel.reportReason?.uID?.let { clipReportProperties.add("report_issue_id", it) }
  reportResponseModel.reportReason?.title?.let { clipReportProperties.add("report_issue_description", it) }
  val additionalLogger = Property()
  reportResponseModel.unicornAnalytics?.let {
    additionalLogger.add("unicorn_analytics", it.toString())
  }
  logTrackedEvent("report_clip", clipReportProperties, additionalLogger)
}

fun Context.trackClipShare(clipEvent: ClipEvent) =
  logTrackedEvent("share", clipEvent.toClipProperties())

fun Context.trackFollowStreamer(clipEvent: ClipEvent) {
  // A null isFollowing is reported as unfollow.
  val followProperties = Property("follow_source_type", "clips")
  val followMode = if (clipEvent.isFollowing == true) "follow" else "unfollow"
  followProperties.add("follow_mode", followMode)
  clipEvent.clipUid?.let { followProperties.add("video_id", it) }
  clipEvent.streamerName?.let { followProperties.add("streamer_name", it) }
  clipEvent.streamerUid?.let { followProperties.add("streamer_id", it) }
  clipEvent.streamerType?.let { followProperties.add("streamer_type", it) }
  clipEvent.getStreamerCategory()?.let { followProperties.add("streamer_category", it) }

  // primary_source comes from the Context-level getPrimarySource, not from the ClipEvent.
  getPrimarySource()?.let {
    followProperties.add("primary_source", it)
  }

  logTrackedEvent("follow_streamer", followProperties)
}

fun Context.trackClipPerformance(timeToRender: Long?, firstPageLoadedTime: Long?) {
  val clipPerformanceProperties = Property()

  // api_response_time_ms is firstPageLoadedTime minus timeToRender and is sent only when both are
  // non-null, for example 900 and 300 give 600.
  timeToRender?.let { it ->
    clipPerformanceProperties.add("render_ui_time_ms", it)
    firstPageLoadedTime?.let { pageLoadedTime ->
      clipPerformanceProperties.add("api_response_time_ms", pageLoadedTime - it)
    }
  }

  // Only the logTrackedEvent call depends on the remote flag; UnicornTracker receives perf_clips
  // on every call, even when both times are null and the Property is empty.
  if (RemoteConfig.isPerformanceLogEnabled) {
    logTrackedEvent("perf_clips", clipPerformanceProperties)
  }
  UnicornTracker.logEvent("perf_clips", clipPerformanceProperties.get())

}

/**
 * A selectedSubFeedPos of -1 (the default) or null omits subfeed_index; unlike trackClipLike, the
 * position is sent without a +1 shift.
 */
fun Context.trackWatchClip(clipEvent: ClipEvent, selectedSubFeedLabel: String? = null, selectedSubFeedPos: Int? = -1) {
  val watchClipProperties = Property()
  clipEvent.clipUid?.let { watchClipProperties.add("video_id", it) }
  clipEvent.streamerName?.let { watchClipProperties.add("streamer_name", it) }
  clipEvent.streamerType?.let { watchClipProperties.add("streamer_type", it) }
  clipEvent.getStreamerCategory()?.let { watchClipProperties.add("streamer_category", it) }
  clipEvent.streamerUid?.let { watchClipProperties.add("streamer_id", it) }
  clipEvent.gameName?.let { watchClipProperties.add("category_name", it) }
  clipEvent.gameUid?.let { watchClipProperties.add("category_id", it) }
  clipEvent.clipLength?.let {
    val clipLength = it.toInt()
    watchClipProperties.add("clip_length", if (clipLength > 0) clipLength else -1)
  }
  clipEvent.videoWatchDuration?.let { watchClipProperties.add("video_watch_duration", it.toLong()) }
  clipEvent.watchCount?.let { watchClipProperties.add("video_view_count", it.toLong()) }
  formatDateWithPattern(clipEvent.publishedTime, "dd MM yy")?.let { watchClipProperties.add("video_upload_date", it) }
  clipEvent.lastScrollDirection?.let { watchClipProperties.add("last_scroll_direction", it) }
  clipEvent.clipScrolled?.let { watchClipProperties.add("clip_number", it) }
  clipEvent.clipTitle?.let { watchClipProperties.add("clip_title", it) }
  clipEvent.clipReplayCount?.let { watchClipProperties.add("clip_replay_count", it) }
  // isRefreshed and onMute are read from the file-level state at call time, not from the
  // ClipEvent.
  watchClipProperties.add("is_refreshed", isRefreshed)
  clipEvent.clipLoadTime?.let { watchClipProperties.add("perf_clip_load_time_ms", it.toLong()) }
  watchClipProperties.add("on_mute", onMute)
  clipEvent.isNewbieClip?.let{ watchClipProperties.add("is_newbie_clip", it)}

  //expected_slot_position added in properties
  clipEvent.expectedSlotPosition?.let{
    watchClipProperties.add("expected_slot_position", it)
  }
  // Divides playerCurrentPosition by 1000, divides that by clipPlayerDurationInSec and scales to
  // percent, for example 7000 and 14 give 50. A duration of -1 sends 0. The block below adds
  // completion_percent again under the same key.
  if (clipEvent.clipPlayerDurationInSec != -1) {
    val completionPercent = (((clipEvent.playerCurrentPosition / 1000).toDouble() / clipEvent.clipPlayerDurationInSec) * 100).toInt()
    watchClipProperties.add("completion_percent", completionPercent)
  }else{
    watchClipProperties.add("completion_percent", 0)
  }

  // Order of cases: any replay gives 100; otherwise a length other than -1 that the watch duration
  // reaches gives 100; a length of -1 gives 0; otherwise the percent is watch over length, for
  // example 6 of 20 gives 30.
  if((clipEvent.clipReplayCount ?: 0) > 0){
    watchClipProperties.add("completion_percent", 100)
  } else if(clipEvent.clipLength?.toInt() != -1 && clipEvent.videoWatchDuration?.toLong() ?: 0 >= clipEvent.clipLength?.toInt() ?: 0){
    watchClipProperties.add("completion_percent", 100)
  } else if (clipEvent.clipLength?.toInt() == -1) {
    watchClipProperties.add("completion_percent", 0)
  } else {
    watchClipProperties.add("completion_percent", clipEvent.videoWatchDuration?.let {
      ((it.toDouble() / (clipEvent.clipLength?.toInt() ?: -1)) * 100).toInt()
    } ?: 0)
  }

  clipEvent.source?.let { watchClipProperties.add("source", it) }
  // When the clip has no aspect ratio of its own, the remote config default is sent.
  watchClipProperties.add("aspect_ratio",
    clipEvent.aspectRatio ?: RemoteConfig.clipConfigs.aspectRatio)

  selectedSubFeedLabel?.let {
    watchClipProperties.add("subfeed_name", it)
  }
  selectedSubFeedPos?.let {
    if (it != -1)watchClipProperties.add("subfeed_index", it)
  }

  clipEvent.isFollowing?.let { watchClipProperties.add("is_followed", it) }
  clipEvent.sourceName?.let { watchClipProperties.add("source_name", it) }
  clipEvent.primarySource?.let { watchClipProperties.add("primary_source", it) }
  clipEvent.sectionName?.let { watchClipProperties.add("section_name", it) }
  clipEvent.sourceCardHPosition?.let { watchClipProperties.add("source_card_h_position", it) }
  clipEvent.sourceCardVPosition?.let { watchClipProperties.add("source_card_v_position", it) }
  clipEvent.videoTags?.let { watchClipProperties.add("video_tags", it) }
  clipEvent.clipTags?.let { watchClipProperties.add("clip_tags", it) }

  // first_time is true until the first watch_clip is logged, because the stored flag is set to
  // false right after it is read as true.
  val isFirstTime = getAppStore().watchClipFirstTime.get(true)
  watchClipProperties.add("first_time", isFirstTime)
  if (isFirstTime) {
    getAppStore().watchClipFirstTime.set(false)
  }

  // Pulls flow_metadata out of the analytics map and strips backslashes and double quotes so it is
  // sent as a flat string. The full analytics value is still sent separately below.
  clipEvent.unicornAnalytics?.run {
    get("flow_metadata")?.toString()
      ?.replace("\\", "")?.replace("\"", "")
      ?.let {
        watchClipProperties.add("flow_metadata", it)
      }
  }

  val additionalLogger = Property()
  clipEvent.unicornAnalytics?.let {
    additionalLogger.add("unicorn_analytics", it.toString())
  }
  logTrackedEvent("watch_clip", watchClipProperties, additionalLogger)
  // Each watch_clip event also increments the clips_watched_count attribute.
  logCountAttribute("clips_watched_count")
}

/**
 * Copies a Clip into a ClipEvent for the trackers above. isLiked uses the user-specific state when
 * a user object exists, and falls back to the clip's own flag otherwise. Feed context comes from
 * the file-level vars at call time, and both videoTags and clipTags are set from the same
 * hashtags.
 */
fun Clip.toClipEvent(lastScrollDirection: String? = null, clipPosition: Int? = null) = ClipEvent(
clipUid = this.uid,
gameUid = this.gameUid,
gameName = this.gameName,
likeCount = this.likeCount,
watchCount = this.watchCount,
publishedTime = this.publishedTime,
streamerName = this.streamer?.name,
streamerUid = this.streamer?.uid,
streamerType = this.streamer?.streamerType,
isLiked = if (this.user != null) this.user!!.isLiked else this.isLiked,
isFollowing = this.user?.isFollowing,
clipLength = if (this.clipVideoMetaData != null && this.clipVideoMetaData!!.getDurationInt() != -1) {
// The metadata duration is used unless the metadata is missing or its duration is -1.
this.clipVideoMetaData!!.getDurationInt()
} else {
// The client-side duration is the fallback when there is no usable metadata duration.
this.clipClientDuration
},
videoWatchDuration = this.clipWatchTimeInSeconds,
playerCurrentPosition = this.playerCurrentPosition,
clipPlayerDurationInSec = this.clipPlayerDurationInSec,
clipScrolled = clipPosition,
lastScrollDirection = lastScrollDirection,
clipTitle = this.title,
clipReplayCount = this.clipReplayCount,
clipLoadTime = this.clipLoadTime,
isNewbieClip = this.isNewbieClip,
expectedSlotPosition = this.expectedSlotPosition,
aspectRatio = this.clipVideoMetaData?.aspectRatio,
unicornAnalytics = this.unicornAnalytics,
source = feedSource,
sectionName = sectionId,
subfeedName = subfeedId,
sourceCardHPosition = feedPosition,
sourceCardVPosition = slotIndex,
videoTags = this.hashtags,
clipTags = this.hashtags
)
