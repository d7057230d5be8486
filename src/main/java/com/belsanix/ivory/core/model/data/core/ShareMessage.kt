/*
 * Builds share messages and tracking links for videos, feed streams, profiles, quest rewards,
 * achievements, referrals and clips, starting from copy templates that Gson reads from config.
 * Each suspend share method runs on the IO dispatcher and puts the current user's uid into a
 * DeepLinkParams, which it turns into URL-encoded JSON. It then builds a campaign query string and
 * fills the template's placeholder tokens. Finally it calls getShareLink, which adds the
 * parameters to the tracker link and asks the short-URL service to shorten it. That link replaces
 * the download placeholder last, and if shortening fails the long link is used instead.
 */
package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName
import analytics.ShareSource
import app.network.ApiClient2
import app.util.ClientUrls
import app.util.LocalizedStrings
import app.util.ProfileSubType
import app.util.getAppConfig
import app.util.getUser
import app.util.handleApi
import app.util.isLoggedIn
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.belsanix.ivory.core.model.data.clips.Clip
import com.belsanix.ivory.core.model.data.home.FeedStreamModel
import com.belsanix.ivory.core.model.data.stream.Video
import com.belsanix.ivory.core.model.data.taskcenter.QuestRewardData
import com.belsanix.ivory.core.model.data.user.Profile
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Gson fills each field from the JSON key named in its SerializedName. The copy fields are
 * templates holding the placeholder tokens from the companion, and clipShareCopy and shareLinkAF
 * may be null, with fallbacks handled further down.
 */
data class ShareMessage(
    @SerializedName("live_share_copy") private val live: String,
    @SerializedName("vod_share_copy") private val vod: String,
    @SerializedName("referral_share_copy") private val referral: String,
    @SerializedName("share_tracker_link") private var shareLink: String,
    @SerializedName("share_tracker_link_af") private var shareLinkAF: String?,
    @SerializedName("refer_tracker_link") private var referralLink: String,
    @SerializedName("streamer_share_copy") private val streamer: String,
    @SerializedName("clip_share_copy") private val clipShareCopy: String?,

    ) {
    companion object {

        /**
         * Each token is swapped with String.replace, which replaces every occurrence of it in the
         * template, not just the first.
         */
        private const val STREAMER_NAME = "<streamer_username>"
        private const val DOWNLOAD_URL = "<download_url>"
        private const val LIVE_TITLE = "<title_live>"
        private const val VOD_TITLE = "<title_vod>"
        private const val LIFE = "<life>"
        private const val GOLD_COINS = "<gold_coins>"
        private const val CLIP_TITLE = "<title_clip>"
        private const val REWARD_TITLE = "<title_reward>"

        /**
         * Builds a fallback built in the app, with translated templates and fixed tracker links.
         * shareClipMessage also reaches its clip copy (through AppConfig's default) when the
         * server gives no clip template.
         */
        fun defaultConfig(): ShareMessage {
            return ShareMessage(
                LocalizedStrings.translate("Check LIVE <title_live> by <streamer_username> on Loco - India’s leading game streaming app. Download and watch before the live ends -> <download_url> ."),
                LocalizedStrings.translate("Check <title_vod> by <streamer_username> on Loco - India’s leading game streaming app. Download now  <download_url> ."),
                LocalizedStrings.translate("I have sent you <gold_coins> gold<life> on Loco - India’s leading game streaming app. Get your gold now <download_url> ."),
                "https://app.onelink.example/ONELINK_TEMPLATE",
                "https://app.onelink.example/ONELINK_TEMPLATE",
                "https://app.onelink.example/ONELINK_TEMPLATE",
                LocalizedStrings.translate("Streamer"),
                LocalizedStrings.translate("Check Clip <title_clip> by <streamer_username> on Loco - India’s leading game streaming app. Download now  <download_url>.")
            )
        }
    }

    /**
     * Uses the server's tracker link when present; when it is null, the fixed template link is
     * used.
     */
    private val shareTrackerLink: String
        get() {
            return shareLinkAF ?: "https://app.onelink.example/ONELINK_TEMPLATE"
        }

    private val appsFlyerAdSetId: String
        get() {
            // Yields "no_login" both when nobody is logged in and when the logged-in user object
            // is null, so the ad-set fields are never empty.
            return if (isLoggedIn()) getUser()?.uid ?: "no_login" else "no_login"
        }

    private val appsFlyerAdSet: String
        get() {
            return if (isLoggedIn()) getUser()?.username ?: "no_login" else "no_login"
        }

    // Returns null when the shortening request fails.
    private suspend fun getShortUrl(url: String, type: Int): String? = withContext(Dispatchers.IO) {
        // The request body is {"long_url": url, "url_type": type}, where type is a ShareSource
        // value.
        val jsonObject = JsonObject()
        jsonObject.addProperty("long_url", url)
        jsonObject.addProperty("url_type", type)
        return@withContext when (val response =
            handleApi({
                ApiClient2.createIvoryService().postJsonToUrl(
                    jsonObject,
                    ApiClient2.getShortUrlApiUrl()
                )
            })) {
            is Success -> response.data["short_url"]?.asString
            is ApiError -> null
        }
    }

    private suspend fun getShareLink(
        deepLinkParams: String,
        type: Int,
        forwardParam: String? = null,
        extraParams: String? = null
    ): String {
        // Parameters go in a fixed order: deep link value, then the extra campaign query, then the
        // forward flag and path. For example, X, "c=vod&af_siteid=9" and "p/9" give
        // tracker?deep_link_value=X&c=vod&af_siteid=9&_forward_params=1&p/9.
        var shareMessageLink = "$shareTrackerLink?deep_link_value=$deepLinkParams"

        if (extraParams != null)
            shareMessageLink += "&$extraParams"

        if (forwardParam != null) {
            shareMessageLink += "&_forward_params=1&$forwardParam"
        }
        // When shortening returns null, the unshortened link is returned, so callers always get a
        // string to insert.
        return getShortUrl(shareMessageLink, type) ?: shareMessageLink
    }

    suspend fun playerShareMessage(video: Video): String = withContext(Dispatchers.IO) {
        // With no user the referrer id is an empty string, not null.
        val uid = getUser()?.uid ?: ""
        val params = Gson()
        val deepLinkParams = DeepLinkParams()
        deepLinkParams.referrerId = uid
        // The player URL is encoded here and then the whole JSON is encoded again on the next
        // line, so inside the final link the deep link is encoded twice.
        deepLinkParams.deepLink = URLEncoder.encode(ClientUrls.playerUrl(video.uid), "UTF-8")

        var diParam = URLEncoder.encode(params.toJson(deepLinkParams), "UTF-8")
        // Only the part before the first "?" is forwarded. For example, "x/player/9?a=1" becomes
        // "x/player/9".
        var forwardUrl = ClientUrls.playerUrl(video.uid)
            .substringBefore("?")
        val categoryLabel = video.categories?.firstOrNull()?.label
        // The category label and streamer name are URL-encoded. The other af_ values go in as they are.
        val legacyCategoryId = URLEncoder.encode(categoryLabel ?: "", "UTF-8")

        // Live videos are tagged "live_stream" and "stream", and all others "vod". The streamer
        // name is encoded, but the ad-set values are inserted as they are.
        var extraParam = "c=" +
                "${if (video.isLive()) "live_stream" else "vod"}&" +
                "af_adset_id=$appsFlyerAdSetId&" +
                "af_adset=$appsFlyerAdSet&" +
                "af_ad_id=${video.streamer?.uid}&" +
                "af_ad=${URLEncoder.encode("${video.streamer?.name}", "UTF-8")}&" +
                "af_ad_type=${if (video.isLive()) "stream" else "vod"}&" +
                "af_channel=${legacyCategoryId}&" +
                "af_siteid=${video.uid}&" +
                "af_sub_siteid=${video.categories?.firstOrNull()?.uid}"


        // Both title tokens are replaced whichever template was picked, so a title token left in
        // either copy still gets the stream title.
        var sm = if (video.isLive()) live else vod
        sm = sm.replace(VOD_TITLE, video.streamTitle ?: "")
        sm = sm.replace(LIVE_TITLE, video.streamTitle ?: "")
        sm = sm.replace(STREAMER_NAME, video.streamer?.name ?: "")

        // The link is filled in only after the other tokens, once the suspending network call has
        // finished.
        getShareLink(diParam, ShareSource.VIDEO.value, forwardUrl, extraParam).let {
            sm = sm.replace(
                DOWNLOAD_URL, it
            )
        }


        // The finished message becomes the result of withContext.
        sm
    }

    suspend fun playerFeedShareMessage(feedStreamModel: FeedStreamModel): String = withContext(Dispatchers.IO) {
        val uid = getUser()?.uid ?: ""
        // A missing stream uid becomes an empty string, so the player URL is built with an empty
        // id.
        val streamId = feedStreamModel.streamUid?.data ?: ""
        val params = Gson()
        val deepLinkParams = DeepLinkParams()
        deepLinkParams.referrerId = uid
        deepLinkParams.deepLink = URLEncoder.encode(ClientUrls.playerUrl(streamId), "UTF-8")
        var diParam = URLEncoder.encode(params.toJson(deepLinkParams), "UTF-8")

        var forwardUrl = ClientUrls.playerUrl(streamId)
            .substringBefore("?")

        // The feed model carries no category, so af_channel and af_sub_siteid are the literal
        // "NA". isLive == true treats a null flag as VOD.
        var extraParam = "c=" +
                "${if (feedStreamModel.isLive == true) "live_stream" else "vod"}&" +
                "af_adset_id=$appsFlyerAdSetId&" +
                "af_adset=$appsFlyerAdSet&" +
                "af_ad_id=${feedStreamModel.streamerUid?.data}&" +
                "af_ad=${URLEncoder.encode("${feedStreamModel.streamerName?.data}", "UTF-8")}&" +
                "af_ad_type=${if (feedStreamModel.isLive == true) "stream" else "vod"}&" +
                "af_channel=NA&" +
                "af_siteid=${feedStreamModel.streamUid?.data}&" +
                "af_sub_siteid=NA"


        var sm = if (feedStreamModel.isLive == true) live else vod
        sm = sm.replace(VOD_TITLE, feedStreamModel.streamTitle?.data ?: "")
        sm = sm.replace(LIVE_TITLE, feedStreamModel.streamTitle?.data ?: "")
        sm = sm.replace(STREAMER_NAME, feedStreamModel.streamerName?.data ?: "")

        getShareLink(diParam, ShareSource.VIDEO.value, forwardUrl, extraParam).let {
            sm = sm.replace(
                DOWNLOAD_URL, it
            )
        }


        sm
    }

    suspend fun profileShareMessage(profile: Profile): String = withContext(Dispatchers.IO) {
        val uid = getUser()?.uid ?: ""
        // Profile shares start from the streamer copy template.
        var sm = streamer
        val params = Gson()
        val deepLinkParams = DeepLinkParams()
        deepLinkParams.referrerId = uid
        deepLinkParams.deepLink = URLEncoder.encode(ClientUrls.profileUrl(profile), "UTF-8")
        var diParam = URLEncoder.encode(params.toJson(deepLinkParams), "UTF-8")
        var forwardUrl = ClientUrls.profileUrl(profile)
            .substringBefore("?")

        // Unlike the player messages, af_ad here is the raw profile username, not URL-encoded.
        var extraParam = "c=" +
                "streamer_profile&" +
                "af_adset_id=$appsFlyerAdSetId&" +
                "af_adset=$appsFlyerAdSet&" +
                "af_ad_id=${profile.userUid}&" +
                "af_ad=${profile.username}&" +
                "af_ad_type=profile&" +
                "af_channel=NA&" +
                "af_siteid=NA&" +
                "af_sub_siteid=NA"

        // Only the streamer-name token is filled; any download token is handled by the link step
        // below.
        sm = sm.replace(STREAMER_NAME, profile.username ?: "")

        getShareLink(diParam, ShareSource.PROFILE.value, forwardUrl, extraParam).let {
            sm = sm.replace(
                DOWNLOAD_URL,
                it
            )
        }
        sm
    }

    suspend fun badgeShareMessage(
        questRewardData: QuestRewardData,
    ): String = withContext(Dispatchers.IO) {
        val uid = getUser()?.uid ?: ""
        // When the quest gives no share text, the message is just the download token, so the
        // result is only the link.
        var sm = questRewardData.shareText ?: DOWNLOAD_URL
        val streamerId = questRewardData.streamerDetails?.streamerId
        val streamerName = questRewardData.streamerDetails?.streamerName
        val params = Gson()
        val deepLinkParams = DeepLinkParams()
        deepLinkParams.referrerId = uid
        deepLinkParams.deepLink = URLEncoder.encode(ClientUrls.questsUrl(), "UTF-8")
        var diParam = URLEncoder.encode(params.toJson(deepLinkParams), "UTF-8")
        var forwardUrl = ClientUrls.questsUrl()
            .substringBefore("?")

        // This query has no af_ad key, and the ad id is the streamer id from the reward's details.
        var extraParam = "c=" +
                "streamer_profile&" +
                "af_adset_id=${appsFlyerAdSetId}&" +
                "af_adset=${appsFlyerAdSet}&" +
                "af_ad_id=${streamerId}&" +
                "af_ad_type=quest&" +
                "af_channel=NA&" +
                "af_siteid=NA&" +
                "af_sub_siteid=NA"

        // String templates write a null name or title as the text "null".
        sm = sm.replace(STREAMER_NAME, "${streamerName}")
        sm = sm.replace(REWARD_TITLE, "${questRewardData.name}")

        getShareLink(diParam, ShareSource.QUEST.value, forwardUrl, extraParam).let {
            sm = sm.replace(
                DOWNLOAD_URL,
                it
            )
        }
        sm
    }

    suspend fun achievementsShareMessage (
        streamerId: String,
    ): String = withContext(Dispatchers.IO) {
        val uid = getUser()?.uid ?: ""
        // The download token is put into the English text before translation, so a translated
        // string must keep it for the link to appear.
        var sm = LocalizedStrings.translate("I'm challenging you to beat me as a Top Fan! Download Loco to join India's gaming community and show your support for your fav streamers: $DOWNLOAD_URL")
        val params = Gson()
        val deepLinkParams = DeepLinkParams()
        deepLinkParams.referrerId = uid
        // The deep link points at the streamer's profile on its streams sub-tab. It is encoded and
        // then, as JSON, encoded again.
        deepLinkParams.deepLink = URLEncoder.encode(
            ClientUrls.profileUrlForSubType(streamerId, ProfileSubType.STREAMS), "UTF-8")
        var diParam = URLEncoder.encode(params.toJson(deepLinkParams), "UTF-8")
        var forwardUrl = ClientUrls.profileUrlForSubType(streamerId, ProfileSubType.STREAMS)
            .substringBefore("?")

        var extraParam = "c=" +
                "streamer_profile&" +
                "af_adset_id=${appsFlyerAdSetId}&" +
                "af_adset=${appsFlyerAdSet}&" +
                "af_ad_id=${streamerId}&" +
                "af_ad_type=profile&" +
                "af_channel=NA&" +
                "af_siteid=NA&" +
                "af_sub_siteid=NA"

        getShareLink(diParam, ShareSource.PROFILE.value, forwardUrl, extraParam).let {
            sm = sm.replace(
                DOWNLOAD_URL,
                it
            )
        }
        sm
    }

    /** The link that opens the arena game gameUid, as a home-screen shortcut carries it. */
    fun arenaRoomOrTournamentDeeplink(gameUid: String): String =
        android.net.Uri.Builder().encodedPath(ClientUrls.CLIENT_ROOT_URL)
            .appendQueryParameter("type", app.util.DeepLinkType.ARENA_GAME.value.toString())
            .appendQueryParameter("game_uid", gameUid)
            .build().toString()

    suspend fun referralMessage(): String = withContext(Dispatchers.IO) {
        val uid = getUser()?.uid ?: ""
        val params = Gson()
        val deepLinkParams = DeepLinkParams()
        deepLinkParams.referrerId = uid
        // No deep link is set, so the JSON carries only the referrer id.
        var extraParam = "c=" +
                "referral&" +
                "af_adset_id=$appsFlyerAdSetId&" +
                "af_adset=$appsFlyerAdSet&" +
                "af_ad_id=NA&" +
                "af_ad=NA&" +
                "af_ad_type=referral&" +
                "af_channel=NA&" +
                "af_siteid=NA&" +
                "af_sub_siteid=NA"
        val diParam = URLEncoder.encode(params.toJson(deepLinkParams), "UTF-8")
        val referralLife = getAppConfig().reward.referralLifeValue

        val life = when {
            referralLife == 1L -> " and 1 Life"
            referralLife > 0 -> " and ${referralLife} lives"
            else -> ""
        }

        var sm = referral
            .replace(
                GOLD_COINS, "${
                    getAppConfig().reward.referralGoldValue ?: Reward.defaultConfig().referralGoldValue
                }"
            )
            .replace(LIFE, life)

        // No forward path is passed, so the referral link has no _forward_params part.
        getShareLink(diParam, ShareSource.REFERRAL.value, null, extraParam).let {
            sm = sm.replace(
                DOWNLOAD_URL,
                it
            )
        }
        sm
    }

    suspend fun shareClipMessage(
        clip: Clip?,
        streamerName: String? = "",
        categoriesUid: String? = null
    ): String = withContext(Dispatchers.IO) {
        val uid = getUser()?.uid ?: ""
        // With no clip copy from the server, the default config's clip template is used.
        var sm = clipShareCopy ?: AppConfig.defaultConfig().shareMessage.clipShareCopy!!
        val params = Gson()
        val deepLinkParams = DeepLinkParams()
        deepLinkParams.referrerId = uid
        // A null clip yields an empty uid in both the deep link and the forward URL.
        deepLinkParams.deepLink = URLEncoder.encode(ClientUrls.clipUrl(clip?.uid ?: "", categoriesUid), "UTF-8")
        var diParam = URLEncoder.encode(params.toJson(deepLinkParams), "UTF-8")
        val forwardUrl = ClientUrls.clipUrl(clip?.uid ?: "", categoriesUid)
            .substringBefore("?")
        // Clip shares reuse the "referral" campaign tag, and only af_ad_type marks them as clips.
        var extraParam = "c=" +
                "referral&" +
                "af_adset_id=$appsFlyerAdSetId&" +
                "af_adset=$appsFlyerAdSet&" +
                "af_ad_id=${clip?.streamer?.uid}&" +
                "af_ad=${URLEncoder.encode("${clip?.streamer?.name}", "UTF-8")}&" +
                "af_ad_type=clip&" +
                "af_channel=NA&" +
                "af_siteid=NA&" +
                "af_sub_siteid=NA"

        // The clip's own streamer name wins. The streamerName argument is used only when the clip
        // or its streamer name is null.
        sm = sm.replace(STREAMER_NAME, "${clip?.streamer?.name ?: streamerName}")
            .replace(CLIP_TITLE, "${clip?.title}")


        // The CLIPS source value is passed to the shortener as the url_type.
        getShareLink(diParam, ShareSource.CLIPS.value, forwardUrl, extraParam).let {
            sm = sm.replace(
                DOWNLOAD_URL,
                it
            )
        }
        sm
    }
}
