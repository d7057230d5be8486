/*
 * Describes a bottom tab bar as data: a TabConfig holds an ordered list of BottomTab entries, the
 * id of the tab to open first, whether labels show, and active and inactive text colours as hex
 * strings. Each tab may carry a SourceModel, whose getSourceUrl picks between two endpoints based
 * on DebugConfig.isDebugMode, and a TabAnalytics source and id pair. The SerializedName
 * annotations map the fields to snake_case JSON keys. The companion builds two fixed four-tab
 * configurations to use in place of a parsed one.
 */
package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName
import android.graphics.drawable.Drawable
import app.util.DebugConfig
import app.util.LocalizedStrings

/**
 * Every field absent from parsed JSON falls back to the default shown (tabs to no tabs).
 * Tab order in the list is the order the tabs are built in.
 */
data class TabConfig(
    @SerializedName("tabs") val tabs: List<BottomTab> = emptyList(),
    @SerializedName("initial_tab_id") val initialTabId: String? = null,
    @SerializedName("show_label") val showLabel: Boolean = true,
    @SerializedName("active_text_color") val activeTextColor: String? = null,
    @SerializedName("inactive_text_color") val inactiveTextColor: String? = null,
    @SerializedName("tab_config_id") val tabConfigId: String? = null,
) {

    /**
     * One tab entry, whose tabId is the value that TabConfig.initialTabId refers to. data and
     * analytics are null for the rewards and category tabs built below, so callers must handle a
     * missing SourceModel. menuItemId and the two Drawable fields are mutable vars with no JSON
     * name; they start at 0 and null. Because this is a data class, those vars take part in equals
     * and hashCode, so setting them changes how the tab compares and hashes.
     */
    data class BottomTab(
        @SerializedName("label") val label: String? = null,
        @SerializedName("label_ar") val labelAr: String? = null,
        @SerializedName("tab_id") val tabId: String? = null,
        @SerializedName("tab_type") val tabType: String? = null,
        @SerializedName("data") val data: SourceModel? = null,
        @SerializedName("analytics") val analytics: TabAnalytics? = null,
        @SerializedName("tab_active_image") val tabActiveImage: String? = null,
        @SerializedName("tab_inactive_image") val tabInActiveImage: String? = null,
        @SerializedName("login_required") val loginRequired: Boolean = false,
        var menuItemId: Int = 0,
        var tabActiveImageDrawable: Drawable? = null,
        var tabInActiveImageDrawable: Drawable? = null
    )

    /**
     * Pairs an analytics source with an id, for example "trending" with "tab_trending" in the
     * defaults below.
     */
    data class TabAnalytics(
        @SerializedName("source") val source: String? = null,
        @SerializedName("id") val id: String? = null
    )

    /**
     * Both endpoints are nullable and independent; nothing here checks that they point at the same
     * path.
     */
    data class SourceModel(
        @SerializedName("source") val source: String? = null,
        @SerializedName("dev_source") val devSource: String? = null
    ) {
        // Picks the live or the dev endpoint depending on the build configuration.
        fun getSourceUrl(): String? {
            // Does not fall back to the other field. With debug mode on and devSource null, this
            // returns null even when source is set. With it off, a SourceModel(source = "a",
            // devSource = "b") yields "a".
            return if (DebugConfig.isDebugMode) devSource else source
        }
    }

    /**
     * Each call constructs fresh TabConfig and BottomTab objects, so setting menuItemId or
     * drawables on one result does not affect the next call's tabs.
     */
    companion object {
        /**
         * Builds trending, discover, clips and rewards tabs. For every tab, label and labelAr are
         * given the same translate key, so both fields come from one lookup. The Trending feed
         * here uses the v4 endpoint with type trendingv2personalized.
         */
        fun defaultConfigForIndianUser(): TabConfig {
            // The array is spread into a List at the return, keeping this order: trending,
            // discover, clips, rewards. The clips URLs end in "offset=" with no value, unlike the
            // feed URLs, which carry offset=0. A caller must therefore append an offset before
            // requesting clips.
            val tabs = arrayOf(
                BottomTab(
                    label = LocalizedStrings.translate("Trending"),
                    labelAr = LocalizedStrings.translate("Trending"),
                    tabId = "trending",
                    tabType = "feed",
                    data = SourceModel(
                        source = "https://api.example/v4/feed/?limit=8&offset=0&type=trendingv2personalized",
                        devSource = "https://sandbox-api.example/v4/feed/?limit=8&offset=0&type=trendingv2personalized"
                    ),
                    analytics = TabAnalytics(source = "trending", id = "tab_trending"),
                    tabActiveImage = "https://cdn.example/home_v2/tab_icons/trending/active.png",
                    tabInActiveImage = "https://cdn.example/home_v2/tab_icons/trending/inactive.png"
                ),
                BottomTab(
                    label = LocalizedStrings.translate("Discover"),
                    labelAr = LocalizedStrings.translate("Discover"),
                    tabId = "discover",
                    tabType = "feed",
                    data = SourceModel(
                        source = "https://api.example/v3/feed/?limit=8&offset=0&type=discover",
                        devSource = "https://sandbox-api.example/v3/feed/?limit=8&offset=0&type=discover"
                    ),
                    analytics = TabAnalytics(source = "discover", id = "tab_discover"),
                    tabActiveImage = "https://cdn.example/home_v2/tab_icons/discover/active.png",
                    tabInActiveImage = "https://cdn.example/home_v2/tab_icons/discover/inactive.png"
                ),
                BottomTab(
                    label = LocalizedStrings.translate("Clips"),
                    labelAr = LocalizedStrings.translate("Clips"),
                    tabId = "clips",
                    tabType = "clips",
                    data = SourceModel(
                        source = "https://api.example/v4/clips/?limit=8&offset=",
                        devSource = "https://sandbox-api.example/v4/clips/?limit=8&offset="
                    ),
                    analytics = TabAnalytics(source = "clips", id = "tab_clips"),
                    tabActiveImage = "https://cdn.example/home_v2/tab_icons/clips_beta/active.png",
                    tabInActiveImage = "https://cdn.example/home_v2/tab_icons/clips_beta/inactive.png"
                ),
                BottomTab(
                    label = LocalizedStrings.translate("Rewards"),
                    labelAr = LocalizedStrings.translate("Rewards"),
                    tabId = "rewards",
                    tabType = "rewards",
                    data = null,
                    analytics = null,
                    tabActiveImage = "https://cdn.example/home_v2/tab_icons/rewards/active.png",
                    tabInActiveImage = "https://cdn.example/home_v2/tab_icons/rewards/inactive.png"
                )
            )
            // initialTabId "trending" matches the first tab's tabId, so the bar opens on the
            // leftmost entry. The colours are plain hex strings, not parsed colour ints.
            return TabConfig(
                tabs = listOf(*tabs),
                initialTabId = "trending",
                showLabel = true,
                activeTextColor = "#FFFFFF",
                inactiveTextColor = "#555454",
                tabConfigId = "trend-disco-foll-category"
            )
        }

        /**
         * Differs from the Indian-user set in three ways: Trending uses the v3 feed with type
         * trending, the fourth tab is category instead of rewards, and the config id differs.
         */
        fun defaultConfigForNonIndian(): TabConfig {
            // Only the Trending tab here is built from a literal "Trending" label with labelAr
            // null. The other three tabs still pass both fields through
            // LocalizedStrings.translate.
            val tabs = arrayOf(
                BottomTab(
                    label = "Trending",
                    labelAr = null,
                    tabId = "trending",
                    tabType = "feed",
                    data = SourceModel(
                        source = "https://api.example/v3/feed/?limit=8&offset=0&type=trending",
                        devSource = "https://sandbox-api.example/v3/feed/?limit=8&offset=0&type=trending"
                    ),
                    analytics = TabAnalytics(source = "trending", id = "tab_trending"),
                    tabActiveImage = "https://cdn.example/home_v2/tab_icons/trending/active.png",
                    tabInActiveImage = "https://cdn.example/home_v2/tab_icons/trending/inactive.png"
                ),
                BottomTab(
                    label = LocalizedStrings.translate("Discover"),
                    labelAr = LocalizedStrings.translate("Discover"),
                    tabId = "discover",
                    tabType = "feed",
                    data = SourceModel(
                        source = "https://api.example/v3/feed/?limit=8&offset=0&type=discover",
                        devSource = "https://sandbox-api.example/v3/feed/?limit=8&offset=0&type=discover"
                    ),
                    analytics = TabAnalytics(source = "discover", id = "tab_discover"),
                    tabActiveImage = "https://cdn.example/home_v2/tab_icons/discover/active.png",
                    tabInActiveImage = "https://cdn.example/home_v2/tab_icons/discover/inactive.png"
                ),
                BottomTab(
                    label = LocalizedStrings.translate("Clips"),
                    labelAr = LocalizedStrings.translate("Clips"),
                    tabId = "clips",
                    tabType = "clips",
                    data = SourceModel(
                        source = "https://api.example/v4/clips/?limit=8&offset=",
                        devSource = "https://sandbox-api.example/v4/clips/?limit=8&offset="
                    ),
                    analytics = TabAnalytics(source = "clips", id = "tab_clips"),
                    tabActiveImage = "https://cdn.example/home_v2/tab_icons/clips_beta/active.png",
                    tabInActiveImage = "https://cdn.example/home_v2/tab_icons/clips_beta/inactive.png"
                ),
                BottomTab(
                    label = LocalizedStrings.translate("Category"),
                    labelAr = LocalizedStrings.translate("Category"),
                    tabId = "category",
                    tabType = "category",
                    data = null,
                    analytics = null,
                    tabActiveImage = "https://cdn.example/home_v2/tab_icons/category/active.png",
                    tabInActiveImage = "https://cdn.example/home_v2/tab_icons/category/inactive.png",
                )
            )
            // Same initial tab, label flag and colours as the Indian-user set. Only tabConfigId,
            // "trend-disco-clips-category", marks this configuration apart.
            return TabConfig(
                tabs = listOf(*tabs),
                initialTabId = "trending",
                showLabel = true,
                activeTextColor = "#FFFFFF",
                inactiveTextColor = "#555454",
                tabConfigId = "trend-disco-clips-category"
            )
        }
    }

}
