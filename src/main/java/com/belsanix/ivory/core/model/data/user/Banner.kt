/*
 * Describes one banner tile parsed by Gson: a static or animated image, live-stream details, a
 * deep link and an optional nested playback model. Callers can check isValid before showing it and
 * read deepLinkUri to navigate.
 */
package com.belsanix.ivory.core.model.data.user

import com.google.gson.annotations.SerializedName
import android.net.Uri

class Banner(
    @SerializedName("image_url") val imageURL: String? = null,
    @SerializedName("gif_url") val gifURL: String? = null,
    @SerializedName("avatar") val avatar: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("stream_uid") val streamUID: String? = null,
    @SerializedName("viewers") val viewers: Long = 0,
    @SerializedName("is_live") val isLive: Boolean = false,
    @SerializedName("avatar_label") val avatarLabel: String? = null,
    @SerializedName("streamer_badge") val streamerBadge: String? = null,
    @SerializedName("deep_link") var deepLink: String? = null,
    @SerializedName("view_count_delay") var viewCountDelay: Int? = null,
    @SerializedName("force_autoplay") var forceAutoplay: Boolean? = null,
    @SerializedName("playback_url") var playbackUrl: PlayBackModel? = null
) {

    /**
     * Nested playback source with separate nullable playback and rewind strings.
     */
    data class PlayBackModel(
        @SerializedName("playback") val playback: String? = null,
        @SerializedName("rewind") var rewind: String? = null
    )

    /**
     * Re-parsed on every access, so it follows later changes to the deepLink var.
     */
    val deepLinkUri: Uri
        get() = Uri.parse(deepLink)

    /**
     * A banner counts as displayable when at least one of the image, gif or playback fields is
     * present. Title, avatar and deep link are not checked.
     */
    fun isValid(): Boolean = imageURL != null || playbackUrl != null || gifURL != null

}
