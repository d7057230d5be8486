package com.belsanix.ivory.core.model.data.ads

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field defaults to null, so an AdConfig with nothing set is valid, and readers must handle
 * null as "not configured" at each level.
 */
data class AdConfig(
    @c_2(value = "stream_ads")
    val streamAds: StreamPageAdConfig? = null,
    @c_2(value = "banner_ads")
    val bannerAds: BannerAdConfig? = null
) {
    /**
     * Property names drop the units that the keys carry. The two roll intervals and minAdInterval
     * are in seconds, but adTimeout is in milliseconds, so five seconds is 5 in the intervals and
     * 5000 in adTimeout.
     */
    data class InStreamAds(
        @c_2(value = "pre_roll_ad_tags")
        val preRollAdTags: List<String>? = null,
        @c_2(value = "mid_roll_ad_tags")
        val midRollAdTags: List<String>? = null,
        @c_2(value = "pre_roll_ad_interval_in_seconds")
        val preRollAdInterval: Int? = null,
        @c_2(value = "mid_roll_ad_interval_in_seconds")
        val midRollAdInterval: Int? = null,
        @c_2(value = "ad_timeout_in_milliseconds")
        val adTimeout: Int? = null,
        @c_2(value = "ad_enabled")
        val adEnabled: Boolean? = null,
        @c_2(value = "enabled_for_all_streamers")
        val adEnabledForAllStreamers:Boolean? = null,
        @c_2(value = "min_ad_interval_in_seconds")
        val minAdInterval:Int? = null,
        @c_2(value = "enabled_by_stream_status")
        val enabledByStreamStatus: List<Int>? = null
    )

    /**
     * aspectRatio is kept as a String and is not parsed into a number here.
     */
    data class BannerAd(
        @c_2(value = "tag_id")
        val tagID: String? = null,
        @c_2(value = "aspect_ratio")
        val aspectRatio: String? = null,
        @c_2(value = "height")
        val adHeight: Int? = null,
        @c_2(value = "show_after_every_cards")
        val shouldShowAfter: Int? = null,
        @c_2(value = "should_visible")
        val shouldVisible: Boolean? = null,
        @c_2(value = "enabled_feed_ids")
        val enabledFeedIds: List<String>? = null,
        @c_2(value = "enabled_by_stream_status")
        val enabledByStreamStatus: List<Int>? = null

    )

    data class InStreamBannerAds(
        @c_2(value = "chat_banner")
        val chatBanner: BannerAd? = null
    )

    data class StreamPageAdConfig(
        @c_2(value = "instream_video_ads")
        val inStreamAds: InStreamAds? = null,
        @c_2(value = "instream_banner_ads")
        val inStreamBannerAds: InStreamBannerAds? = null
    )

    data class BannerAdConfig(
        @c_2(value = "feed_banner")
        val feedAdBanner: BannerAdType? = null,
        @c_2(value = "dynamic_feed_banner")
        val dynamicFeedAdBanner: BannerAdType? = null,
        @c_2(value = "clip_banner")
        val clipAdBanner: BannerAdType? = null,
        @c_2(value = "rewards_banner")
        val rewardsAdBanner: BannerAdType? = null,
        @c_2(value = "category_banner")
        val categoryAdBanner: BannerAdType? = null
    )

    data class BannerAdType(
        @c_2(value = "subhead")
        val subhead: BannerAd? = null,
        @c_2(value = "masthead")
        val masthead: BannerAd? = null
    )

    /**
     * Unlike the other classes, every field here is non-null with no default, so all four values
     * must be given to build one.
     */
    data class RewardedAdsConfig(
        @c_2(value = "cohort_id") val cohortId:String,
        @c_2(value = "is_card_visible_on_reward_screen") val isCardVisibleOnRewardScreen: Boolean ,
        @c_2(value = "is_card_visible_on_wallet_screen")val isCardVisibleOnWalletScreen: Boolean ,
        @c_2(value = "is_card_visible_on_scratch_gold_screen")val isCardVisibleOnScratchGoldScreen: Boolean
    )
}
