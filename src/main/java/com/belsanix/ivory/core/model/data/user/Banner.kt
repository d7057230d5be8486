package com.belsanix.ivory.core.model.data.user

import com.google.gson.annotations.SerializedName as JsonKey
import android.net.Uri

class Banner(
    @JsonKey("image_url") val imageURL: String? = null,
    @JsonKey("gif_url") val gifURL: String? = null,
    @JsonKey("avatar") val avatar: String? = null,
    @JsonKey("title") val title: String? = null,
    @JsonKey("stream_uid") val streamUID: String? = null,
    @JsonKey("viewers") val viewers: Long = 0,
    @JsonKey("is_live") val isLive: Boolean = false,
    @JsonKey("avatar_label") val avatarLabel: String? = null,
    @JsonKey("streamer_badge") val streamerBadge: String? = null,
    @JsonKey("deep_link") var deepLink: String? = null,
    @JsonKey("view_count_delay") var viewCountDelay: Int? = null,
    @JsonKey("force_autoplay") var forceAutoplay: Boolean? = null,
    @JsonKey("playback_url") var playbackUrl: PlayBackModel? = null
) {

    data class PlayBackModel(
        @JsonKey("playback") val playback: String? = null,
        @JsonKey("rewind") var rewind: String? = null
    )

    /**
     * Uri.parse throws NullPointerException on null, so check deepLink before reading this.
     */
    val deepLinkUri: Uri
        get() = Uri.parse(deepLink)

    /**
     * Any one of image, playback or GIF makes a banner valid; title or avatar alone does not.
     */
    fun isValid(): Boolean = imageURL != null || playbackUrl != null || gifURL != null

}
