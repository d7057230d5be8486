/*
 * Builds analytics payloads for banner and in-stream ads and sends them either through EventHelper
 * with a Context or straight to UnicornTracker. Banner events are built only from the
 * BannerAdEventProperty passed in. In-stream events read the ad stored by setCurrentAd, so
 * setCurrentAd must run before those sends or the ad fields are left out, and clearCurrentAd drops
 * the stored ad. In-stream payloads combine the ad fields with
 * PlaybackAnalytics.videoPropertiesJson after its video_type key is removed.
 */
package ads.instream

import android.content.Context
import app.ads.banner.VmaxAdHelper2
import app.ads.banner.VmaxInStreamAdHelper
import app.unicorn.UnicornTracker
import app.util.EventHelper
import app.util.RemoteConfig
import app.util.getUserPermission
import app.util.mergeWith
import com.belsanix.ivory.core.model.data.ads.AdConfig
import com.belsanix.ivory.core.model.data.ads.BannerAdEventProperty
import com.belsanix.ivory.core.model.data.ads.InStreamAdEventProperty
import com.belsanix.ivory.core.model.data.core.Property
import org.json.JSONObject

object InStreamAdAnalytics {
    /**
     * This is shared state read by addAdProperties and by the close and watch counters. When it is
     * null, no ad fields are added and both counters fall through to the mid-roll branch.
     */
    private var currentAd: InStreamAdEventProperty? = null
    /**
     * The config is read from RemoteConfig on first access only and cached for the life of the
     * object, so later config changes are not seen here.
     */
    private val inStreamAdsLazy = lazy { RemoteConfig.getAdConfig()?.streamAds?.inStreamAds }

    fun getInStreamAds(): AdConfig.InStreamAds? {
        return inStreamAdsLazy.value
    }

    /**
     * Each field is added only when it is non-null. The feedAnalytics JSON, or an empty object
     * when it is null, is then merged into the result.
     */
    fun buildBannerAdJson(bannerAdEvent: BannerAdEventProperty): JSONObject {
        return Property().apply {
            bannerAdEvent.adType?.let {
                add("ad_type", it)
            }
            bannerAdEvent.eventSource?.let {
                add("source", it)
            }
            bannerAdEvent.position?.let {
                // Position is stored zero-based but sent one-based, so position 0 is reported as
                // v_position 1.
                val pos = it + 1
                add("v_position", pos)
            }
            bannerAdEvent.errorCode?.let {
                add("error_code", it.toInt())
            }
            bannerAdEvent.errorDescription?.let {
                add("error_description", it)
            }
            bannerAdEvent.componentId?.let {
                add("component_id", it.toInt())
            }
            add("ad_id", bannerAdEvent.adId)
        }.get().mergeWith(
            JSONObject(bannerAdEvent.feedAnalytics?.toString() ?: "{}")
        )
    }

    fun Context.sendErrorAd(bannerAdEvent: BannerAdEventProperty) {
        EventHelper.logEventWithContext(this, "error_ad", buildBannerAdJson(bannerAdEvent))
    }

    fun sendImpressionAd(bannerAdEvent: BannerAdEventProperty) {
        UnicornTracker.logEvent("impression_ad", buildBannerAdJson(bannerAdEvent))
    }

    fun sendLoadAd(bannerAdEvent: BannerAdEventProperty) {
        UnicornTracker.logEvent("load_ad", buildBannerAdJson(bannerAdEvent))
    }

    fun Context.sendClickAd() {
        // The ad fields come first, and the playback video properties are merged in after
        // video_type has been removed from them.
        Property().also { addAdProperties(it) }
            .get().mergeWith(
                PlaybackAnalytics.videoPropertiesJson
                    .also { it.remove("video_type") })
            .also { params ->
                EventHelper.logEventWithContext(this, "click_ad", params)
            }
    }

    fun Context.sendBannerClickAd(bannerAdEvent: BannerAdEventProperty) {
        EventHelper.logEventWithContext(this, "click_ad", buildBannerAdJson(bannerAdEvent))
    }

    fun Context.sendCloseAd() {
        val type = currentAd?.adType
        // Any type other than "pre_roll", including null when no ad is set, counts as mid-roll.
        if (type == "pre_roll") {
            EventHelper.logCountAttribute("pre_roll_ads_closed")
        } else {
            EventHelper.logCountAttribute("mid_roll_ads_closed")
        }
        Property().also { addAdProperties(it) }
            .get().mergeWith(
                PlaybackAnalytics.videoPropertiesJson
                    .also { it.remove("video_type") })
            .also { params ->
                EventHelper.logEventWithContext(this, "close_ad", params)
            }
    }

    /**
     * Each error detail is added only when it is non-null.
     */
    fun Context.sendErrorAdWithDetails(errorCode: Int?, errorDescription: String?, errorTitle: String?) {
        Property().also { addAdProperties(it) }
            .also { property ->
                errorCode?.let { property.add("error_code", it) }
                errorDescription?.let { property.add("error_description", it) }
                errorTitle?.let { property.add("error_title", it) }
            }
            .get().mergeWith(
                PlaybackAnalytics.videoPropertiesJson
                    .also { it.remove("video_type") })
            .also { params ->
                EventHelper.logEventWithContext(this, "error_ad", params)
            }
    }

    fun sendLoadAdEvent() {
        Property().also { addAdProperties(it) }
            .also { property ->
                property.remove("perf_ad_start_time_ms")
                property.remove("skip_offset")
            }
            .get().mergeWith(
                PlaybackAnalytics.videoPropertiesJson
                    .also { it.remove("video_type") })
            .also { params ->
                UnicornTracker.logEvent("load_ad", params)
            }
    }

    fun Context.sendTimeoutAd() {
        Property().also { addAdProperties(it) }
            .get().mergeWith(
                PlaybackAnalytics.videoPropertiesJson
                    .also { it.remove("video_type") })
            .also { params ->
                EventHelper.logEventWithContext(this, "timeout_ad", params)
            }
    }

    fun Context.sendWatchAd(isSkipped: Boolean) {
        val type = currentAd?.adType
        // This uses the same pre_roll check as sendCloseAd, so a missing ad is counted as
        // mid-roll.
        if (type == "pre_roll") {
            EventHelper.logCountAttribute("pre_roll_ads_watched")
        } else {
            EventHelper.logCountAttribute("mid_roll_ads_watched")
        }
        Property().also { addAdProperties(it) }
            .also { property ->
                property.add("is_skipped", isSkipped)
                // is_vip comes from the user's permission and is_streamer_vip from the current ad,
                // and each one is omitted when null.
                getUserPermission().vipType?.let {
                    property.add("is_vip", it)
                }
                currentAd?.isStreamerVip?.let {
                    property.add("is_streamer_vip", it)
                }
            }
            .get().mergeWith(
                PlaybackAnalytics.videoPropertiesJson
                    .also { it.remove("video_type") })
            .also { params ->
                EventHelper.logEventWithContext(this, "watch_ad", params)
            }
    }

    fun clearCurrentAd() {
        currentAd = null
    }

    fun addAdProperties(property: Property) {
        currentAd?.run {
            adId?.let {
                property.add("ad_id", it)
                // The skip offset comes from the Vmax ad looked up by this id. If no ad or ad info
                // is found, skip_offset is omitted.
                val ad = VmaxAdHelper2.getVmaxAd(it)
                ad?.getVmaxAdInfo()?.let { adInfo ->
                    val skipOffset = adInfo.skipOffset
                    // Any negative offset is reported as -1
                    property.add("skip_offset", if (skipOffset <= -1L) -1L else skipOffset)
                }
            }
            adType?.let {
                property.add("ad_type", it)
            }
            streamerName?.let {
                property.add("streamer_name", it)
            }
            videoId?.let {
                property.add("video_id", it)
            }
            streamerId?.let {
                property.add("streamer_id", it)
            }
            videoType?.let {
                property.add("video_type", it.toInt())
            }

            // The load time is read from VmaxInStreamAdHelper rather than from the current ad, so
            // it is whatever that helper last recorded.
            VmaxInStreamAdHelper.adLoadTimeMillis?.let {
                property.add("perf_ad_start_time_ms", it.toLong())
            }
            // The timeout comes from the cached remote config and is omitted when the config or
            // the value is missing.
            getInStreamAds()?.run {
                adTimeout?.let {
                    property.add("ad_timeout_ms", it.toInt())
                }
            }
        }
    }

    /**
     * This replaces any previous ad, and all later in-stream events describe this one until
     * clearCurrentAd runs.
     */
    fun setCurrentAd(inStreamAdEventProperty: InStreamAdEventProperty) {
        currentAd = inStreamAdEventProperty
    }
}
