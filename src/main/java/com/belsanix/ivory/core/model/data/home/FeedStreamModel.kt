package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName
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
    @SerializedName("thumbnail")
    val thumbnail: DataModel? = null,
    @SerializedName("streamer_name")
    val streamerName: DataModel? = null,
    @SerializedName("streamer_image")
    val streamerImage: DataModel? = null,
    @SerializedName("stream_title")
    val streamTitle: DataModel? = null,
    @SerializedName("total_view_count")
    val totalViewCount: DataModel? = null,
    @SerializedName("stream_tags")
    val streamTags: ArrayList<DataModel>? = null,
    @SerializedName("uploaded_time")
    val uploadedTime: DataModel? = null,
    @SerializedName("duration")
    val duration: DataModel? = null,
    @SerializedName("is_live")
    val isLive: Boolean? = false,

    @SerializedName("streamer_uid")
    val streamerUid: DataModel? = null,
    @SerializedName("stream_uid")
    val streamUid: DataModel? = null,
    @SerializedName("streamer_badge")
    val streamerBadge: DataModel? = null,
    @SerializedName("click_action")
    val clickAction: ClickActionModel? = null,
    @SerializedName("share_type")
    val shareType: Int? = ShareSource.VIDEO.value,
    @SerializedName("force_autoplay")
    val forceAutoPlay: Boolean? = null,
    @SerializedName("simultaneous_play")
    val simultaneousPlay: Boolean? = null,
    @SerializedName("clip_url")
    val clipUrl: String? = null,
    @SerializedName("hls_url")
    val hlsUrl: String? = null,
    @SerializedName("aspect_ratio")
    var aspectRatio: String? = null,
    @SerializedName("playback_url")
    val playbackUrl: Banner.PlayBackModel? = null,
    @SerializedName("autoplay_duration")
    val autoPlayTime: Int? = -1,
    @SerializedName("autoplay_view_eligibility")
    val autoPlayViewEligibility: Int? = 3,
    @SerializedName("autoplay_enabled")
    val autoPlayEnabled: Boolean? = false
) : BaseComponent
