/*
 * Describes one feed row that Gson decodes from JSON, holding its row type, items or banners,
 * title and playback settings, and exposes it as a PageItem. Rows compare by identity, so two rows
 * with equal fields stay distinct in sets and maps, and isValid checks the type and the first item
 * or banners.
 */
package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName
import app.analytics.RowType
import com.belsanix.ivory.core.model.data.core.PageItem
import com.belsanix.ivory.core.model.data.user.Banner

/**
 * feedType has no SerializedName, so Gson can only fill it from a JSON key spelled feedType.
 */
data class FeedResponse(
    @SerializedName("row_type")
    val rowType: Int,
    @SerializedName("content")
    val content: ArrayList<ComponentDataModel>? = null,
    @SerializedName("banner_content")
    val bannerData: ArrayList<Banner>? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("thumbnail")
    val titleImage: String? = null,
    @SerializedName("more_data")
    val moreData: MoreDataModel? = null,
    @SerializedName("section_uid")
    val sectionUid: String? = null,
    @SerializedName("is_vertical_section")
    val isVerticalSection: Boolean? = false,
    @SerializedName("should_autoplay")
    val shouldAutoplay: Boolean? = true,
    @SerializedName("section_aspect_ratio")
    val sectionAspectRatio: String? = "9:16",
    @SerializedName("autoplay_mode")
    val autoPlayMode: String? = "autoplay_none",
    @SerializedName("clip_title_visibility")
    val clipTitleVisibility: Boolean? = true,
    @SerializedName("play_simultaneously")
    val playSimultaneously: Boolean? = true,
    @SerializedName("playback_time")
    val playbackTime: Int? = 5,
    @SerializedName("repeat")
    val repeat: Boolean? = false,
    val feedType: Int? = -1,
    @SerializedName("bg_gradient")
    val bgGradient: ArrayList<String>? = null
) : PageItem {

    override fun equals(other: Any?): Boolean {
        // A row equals only itself, as hashCode is the identity hash.
        return other === this
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    // A row is valid when its first item has a parsed model, or when it is a banner row with banners.
    fun isValid(): Boolean {
        // Type 0 is rejected before content is checked, so a row of type 0 with items is still
        // invalid.
        if (rowType == 0) return false
        // The safe calls send null or empty content, a null component or a null parsed model to
        // the banner check.
        if (content?.getOrNull(0)?.component?.getParsedModel() == null) {
            // For example, a BANNER_V2 row with two banners is valid, while any other type here is
            // invalid.
            return RowType.BANNER_V2.value == rowType && !bannerData.isNullOrEmpty()
        }
        return true
    }
}
