/*
 * Holds the app's web links, support contact and dashboard addresses, with fields filled by Gson
 * from the JSON keys named in each annotation. The companion's hardcoded instance supplies a
 * fallback guest avatar when the parsed value is null. The dashboard link is chosen at call time
 * from the build type.
 */
package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName
import util.DebugConfig

/**
 * Only guestAvatarUrl is private, so callers read it through getGuestDefaultAvatar instead of
 * directly.
 */
data class Url(
    @SerializedName("privacy_policy") val privacyPolicy: String,
    @SerializedName("tnc") val tnc: String,
    @SerializedName("about_loco") val aboutLoco: String,
    @SerializedName("support_email") val supportEmail: String,
    @SerializedName("streaming_faq") val streamingFaq: String,
    @SerializedName("wallet_faq") val walletFaq: String,
    @SerializedName("general_faq") val generalFaq: String,
    @SerializedName("vip_faq") val vipFaq: String,
    @SerializedName("streamer_onboard") val streamerOnBoardURL: String,
    @SerializedName("guest_avatar") private val guestAvatarUrl: String? = "https://static.platform.example/user-avatars/default_avatar.png",
    @SerializedName("mobile_dashboard_dev") val mobileDashboardDev: String,
    @SerializedName("mobile_dashboard_prod") val mobileDashboardProd: String,
    @SerializedName("diamond_confetti_url") val diamondConfetti: String?,
    @SerializedName("unsupported_sticker_lottie_url") val unsupportedLottieURL: String?,
    @SerializedName("how_to_play") val howToPlay: String? = null,

    ) {

    fun getGuestDefaultAvatar(): String {
        // The fallback cannot fail on the non-null assertion, because defaultConfig always sets
        // guestAvatarUrl to a non-null literal. Each null case builds a new Url just to read that
        // one field.
        return this.guestAvatarUrl ?: defaultConfig().guestAvatarUrl!!
    }

    fun mobileWebDashboardURL(): String {
        // The build check runs on every call, so the result follows DebugConfig rather than being
        // fixed when the object is built.
        return if (DebugConfig.isProductionBuild()) this.mobileDashboardProd
        else this.mobileDashboardDev
    }

    companion object {
        /**
         * Builds a fallback instance from literals. Both nullable media URLs are null, and
         * howToPlay keeps its null default.
         */
        internal fun defaultConfig(): Url {
            return Url(
                privacyPolicy = "http://www.platform.example/privacy.html",
                tnc = "http://www.platform.example/terms.html",
                aboutLoco = "http://platform.example/about.html",
                supportEmail = "support@platform.example",
                streamingFaq = "http://www.platform.example/faq/streaming/index.html",
                walletFaq = "http://www.platform.example/faq/wallet/index.html",
                generalFaq = "http://www.platform.example/faq/other_queries/index.html",
                vipFaq = "https://webview.platform-app.example/faq/vip/",
                streamerOnBoardURL = "https://platform.example/faq.html",
                guestAvatarUrl = "https://static.platform.example/user-avatars/default_avatar.png",
                mobileDashboardDev = "https://webview-dashboard-dev.platform-app.example/",
                mobileDashboardProd = "https://webview-dashboard.platform-app.example/",
                diamondConfetti = null,
                unsupportedLottieURL = null,
            )
        }
    }


}
