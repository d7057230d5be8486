/*
 * Gson maps the ad-configuration JSON onto these nested data classes, with each property bound to
 * its snake_case key through @SerializedName. AdConfig is the root and splits into a stream-page
 * section and a banner section. Those sections end in InStreamAds and BannerAd leaves. Every
 * property in that tree is nullable with a null default, so a missing or null key leaves the
 * property null rather than failing the parse.
 */
package com.belsanix.ivory.core.model.data.ads

import com.google.gson.annotations.SerializedName

/**
 * Both sections are independent: either can be null while the other is populated.
 */
data class AdConfig(
    @SerializedName(value = "stream_ads")
    val streamAds: StreamPageAdConfig? = null,
    @SerializedName(value = "banner_ads")
    val bannerAds: BannerAdConfig? = null
) {
    /**
     * The two interval keys and the minimum-interval key are in seconds, while the timeout key is
     * in milliseconds, so callers must convert before comparing them.
     */
    data class InStreamAds(
        @SerializedName(value = "pre_roll_ad_tags")
        val preRollAdTags: List<String>? = null,
        @SerializedName(value = "mid_roll_ad_tags")
        val midRollAdTags: List<String>? = null,
        @SerializedName(value = "pre_roll_ad_interval_in_seconds")
        val preRollAdInterval: Int? = null,
        @SerializedName(value = "mid_roll_ad_interval_in_seconds")
        val midRollAdInterval: Int? = null,
        @SerializedName(value = "ad_timeout_in_milliseconds")
        val adTimeout: Int? = null,
        @SerializedName(value = "ad_enabled")
        val adEnabled: Boolean? = null,
        @SerializedName(value = "enabled_for_all_streamers")
        val adEnabledForAllStreamers:Boolean? = null,
        @SerializedName(value = "min_ad_interval_in_seconds")
        val minAdInterval:Int? = null,
        @SerializedName(value = "enabled_by_stream_status")
        val enabledByStreamStatus: List<Int>? = null
    )

    /**
     * One shape serves the chat banner and every subhead and masthead slot, so a property added
     * here appears in all of those placements.
     */
    data class BannerAd(
        @SerializedName(value = "tag_id")
        val tagID: String? = null,
        @SerializedName(value = "aspect_ratio")
        val aspectRatio: String? = null,
        @SerializedName(value = "height")
        val adHeight: Int? = null,
        @SerializedName(value = "show_after_every_cards")
        val shouldShowAfter: Int? = null,
        @SerializedName(value = "should_visible")
        val shouldVisible: Boolean? = null,
        @SerializedName(value = "enabled_feed_ids")
        val enabledFeedIds: List<String>? = null,
        @SerializedName(value = "enabled_by_stream_status")
        val enabledByStreamStatus: List<Int>? = null

    )

    /**
     * Holds the single banner shown alongside stream chat, read from the "chat_banner" key.
     */
    data class InStreamBannerAds(
        @SerializedName(value = "chat_banner")
        val chatBanner: BannerAd? = null
    )

    data class StreamPageAdConfig(
        @SerializedName(value = "instream_video_ads")
        val inStreamAds: InStreamAds? = null,
        @SerializedName(value = "instream_banner_ads")
        val inStreamBannerAds: InStreamBannerAds? = null
    )

    /**
     * Each of the five placements reuses BannerAdType, so each can carry its own subhead and
     * masthead settings.
     */
    data class BannerAdConfig(
        @SerializedName(value = "feed_banner")
        val feedAdBanner: BannerAdType? = null,
        @SerializedName(value = "dynamic_feed_banner")
        val dynamicFeedAdBanner: BannerAdType? = null,
        @SerializedName(value = "clip_banner")
        val clipAdBanner: BannerAdType? = null,
        @SerializedName(value = "rewards_banner")
        val rewardsAdBanner: BannerAdType? = null,
        @SerializedName(value = "category_banner")
        val categoryAdBanner: BannerAdType? = null
    )

    /**
     * Subhead and masthead are separate BannerAd entries, and either may be absent independently.
     */
    data class BannerAdType(
        @SerializedName(value = "subhead")
        val subhead: BannerAd? = null,
        @SerializedName(value = "masthead")
        val masthead: BannerAd? = null
    )

    /**
     * Unlike the other classes, these properties are non-null and have no defaults. Without a
     * no-arg constructor, Gson builds the object without running the constructor, so an absent key
     * leaves cohortId null and the flags false.
     */
    data class RewardedAdsConfig(
        @SerializedName(value = "cohort_id") val cohortId:String,
        @SerializedName(value = "is_card_visible_on_reward_screen") val isCardVisibleOnRewardScreen: Boolean ,
        @SerializedName(value = "is_card_visible_on_wallet_screen")val isCardVisibleOnWalletScreen: Boolean ,
        @SerializedName(value = "is_card_visible_on_scratch_gold_screen")val isCardVisibleOnScratchGoldScreen: Boolean
    )
}
