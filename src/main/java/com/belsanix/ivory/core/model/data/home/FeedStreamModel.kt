package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName as JsonKey
import analytics.ShareSource
import com.belsanix.ivory.core.model.data.user.Banner

/**
 * Feed Stream model class
 * @param[thumbnail] dataModel. thumbnail image
 * @param[streamerName] dataModel. streamer displayed name
 * @param[streamerImage] dataModel. streamer displayed image
 * @param[streamTitle] dataModel. streamer title text
 * @param[totalViewCount] dataModel. stream view count text
 * @param[streamTags] dataModel. stream tag text
 * @param[uploadedTime] dataModel. stream uploaded text
 * @param[duration] dataModel. stream duration text
 * @param[isLive] true == stream live, false == stream offline
 * @param[streamerUid] dataModel. streamer uid
 * @param[streamUid] dataModel. stream uid
 * @param[streamerBadge] dataModel. streamer badge
 * @param[clickAction] clickActionModel. action on click
 * @param[shareType] share type code, VIDEO by default
 */
data class FeedStreamModel(
    @JsonKey("thumbnail")
    val thumbnail: DataModel? = null,
    @JsonKey("streamer_name")
    val streamerName: DataModel? = null,
    @JsonKey("streamer_image")
    val streamerImage: DataModel? = null,
    @JsonKey("stream_title")
    val streamTitle: DataModel? = null,
    @JsonKey("total_view_count")
    val totalViewCount: DataModel? = null,
    @JsonKey("stream_tags")
    val streamTags: ArrayList<DataModel>? = null,
    @JsonKey("uploaded_time")
    val uploadedTime: DataModel? = null,
    @JsonKey("duration")
    val duration: DataModel? = null,
    @JsonKey("is_live")
    val isLive: Boolean? = false,

    @JsonKey("streamer_uid")
    val streamerUid: DataModel? = null,
    @JsonKey("stream_uid")
    val streamUid: DataModel? = null,
    @JsonKey("streamer_badge")
    val streamerBadge: DataModel? = null,
    @JsonKey("click_action")
    val clickAction: ClickActionModel? = null,
    @JsonKey("share_type")
    val shareType: Int? = ShareSource.VIDEO.value,
    @JsonKey("force_autoplay")
    val forceAutoPlay: Boolean? = null,
    @JsonKey("simultaneous_play")
    val simultaneousPlay: Boolean? = null,
    @JsonKey("clip_url")
    val clipUrl: String? = null,
    @JsonKey("hls_url")
    val hlsUrl: String? = null,
    @JsonKey("aspect_ratio")
    var aspectRatio: String? = null,
    @JsonKey("playback_url")
    val playbackUrl: Banner.PlayBackModel? = null,
    @JsonKey("autoplay_duration")
    val autoPlayTime: Int? = -1,
    @JsonKey("autoplay_view_eligibility")
    val autoPlayViewEligibility: Int? = 3,
    @JsonKey("autoplay_enabled")
    val autoPlayEnabled: Boolean? = false
) : BaseComponent
