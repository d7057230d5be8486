/*
 * Describes one rewards feed section as parsed from JSON. The section type is stored as a raw Int
 * from section_type, and the optional fields default to null, with gold defaulting to 0.
 */
package com.belsanix.ivory.core.model.data.rewardsv2

import com.google.gson.annotations.SerializedName
import com.belsanix.ivory.core.model.data.ads.BannerAdModel
import section.SectionType

data class RewardFeed(
    @SerializedName(value = "section_type")
    val sectionTypeValue: Int,
    val title: String,
    @SerializedName(value = "bg_image") val bgImage: String? = null,
    val description: String? = null,
    val gold: Long = 0,
    val section_id: Int? = null,
    val results: List<RewardSection>? = null,
    val bannerAdModel: BannerAdModel? = null,
) {
    /**
     * This is computed by SectionType.fromValue on each read rather than being stored.
     */
    val sectionType: SectionType
        get() = SectionType.fromValue(sectionTypeValue)
}
