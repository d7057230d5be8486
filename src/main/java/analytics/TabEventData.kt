/*
 * Collects optional analytics properties for one screen and turns them into JSONObjects for event
 * payloads. toJson writes the event's own properties, toSourceJson writes the same object as
 * "source_" keys, and toJsonWithSource writes the event's own properties plus source keys read
 * from a second TabEventData. Each writer skips null fields. Where two fields share a key, the one
 * put later wins, because JSONObject.put replaces an existing key. The fields are mutable and are
 * read only when a writer is called, so they must be set before serializing.
 */
package analytics

import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds tab event data
 */
class TabEventData(val tab: AnalyticsScreen) {

    /**
     * A null field below leaves its key out of every JSON output. Each writer emits only some of
     * these fields.
     */
    var categoryId: String? = null
    var categoryName: String? = null
    var modView: Boolean? = null
    var streamerId: String? = null
    var videoId: String? = null
    var sessionId: String? = null
    var via: String? = null
    var vodType: String? = null
    /**
     * Written under the same "streamer_id" key as streamerId, and after it, so it wins when both
     * are set. With streamerId "1" and streamerIdSecondary "2", toJson gives "2".
     */
    var streamerIdSecondary: String? = null
    var suggestedVideoSource: String? = null
    var isSuggested: Boolean? = null
    var streamerName: String? = null
    var streamerType: Int? = null
    var streamerCategory: String? = null
    var tabName: String? = null
    var fallbackTabName: String? = null
    var tabId: String? = null
    /**
     * Put as a nested JSON array under "video_tags" by toJson and toJsonWithSource.
     */
    var videoTags: JSONArray? = null
    var audioOnlyModeEnabled: Boolean? = null
    var pageType: String? = null
    var isFollowed: Boolean? = null
    var firstTime: Boolean? = null
    var productId: String? = null
    var vipPack: Boolean? = null
    var productTitle: String? = null
    /**
     * Despite the String type, it is written under the "is_vip" key.
     */
    var vipStatus: String? = null
    var vipDuration: Long? = null
    var vipExpirationDate: String? = null
    /**
     * Read only from the source object in toJsonWithSource, as "source_click".
     */
    var clickSource: String? = null
    /**
     * Emitted only by toSourceJson and by the source part of toJsonWithSource.
     */
    var fromWatchVideoButton: Boolean? = null
    /**
     * cardImpressions, type, sourceCardType, sectionName and ingredientName are emitted only by
     * toJsonWithSource.
     */
    var cardImpressions: Int? = null
    var type: String? = null
    var sourceCardType: String? = null
    var sectionName: String? = null
    var ingredientName: String? = null
    /**
     * Emitted only by toJson.
     */
    var retried: Boolean? = null
    /**
     * -1 means unset, and the position is then omitted. Other values are written as strings, so 3
     * becomes "3". Only the source writers read the two positions.
     */
    var cardVPosition: Int = -1
    var cardHPosition: Int = -1

    /**
     * Helper function to get display tab name (prioritizes tabName, then fallbackTabName, then screen name)
     */
    fun getDisplayTabName(): String {
        // Uses the same precedence that the writers apply to "tab_name" and "source_name".
        return tabName ?: fallbackTabName ?: tab.value
    }

    /**
     * Converts TabEventData to a JSONObject
     * Includes only non-null values
     */
    fun toJson(): JSONObject {
        val tabEventData = JSONObject()
        categoryId?.let { tabEventData.put("category_id", it) }
        categoryName?.let { tabEventData.put("category_name", it) }
        modView?.let { tabEventData.put("mod_view", it) }
        streamerId?.let { tabEventData.put("streamer_id", it) }
        sessionId?.let{tabEventData.put("session_id", it)}
        videoId?.let { tabEventData.put("video_id", it) }
        via?.let { tabEventData.put("via", it) }
        suggestedVideoSource?.let { tabEventData.put("suggested_video_source", it) }
        isSuggested?.let { tabEventData.put("is_suggested", it) }
        vodType?.let { tabEventData.put("vod_type", it) }
        // Overrides the streamer_id put two lines above.
        streamerIdSecondary?.let { tabEventData.put("streamer_id", it) }
        streamerName?.let { tabEventData.put("streamer_name", it) }
        streamerType?.let { tabEventData.put("streamer_type", it) }
        streamerCategory?.let { tabEventData.put("streamer_category", it) }
        // tab has a non-null type, so these two puts always run and set the defaults for tab_id
        // and tab_name.
        tab?.let { tabEventData.put( "tab_id", it.id) }
        tab?.let { tabEventData.put( "tab_name", it.value) }
        ///below will override above
        tabName?.let { tabEventData.put("tab_name", it) }
        // JSONObject.put replaces an existing key, so tab_name ends up as tabName, else
        // fallbackTabName, else tab.value. With tabName "A" and fallbackTabName "B" it is
        // "A".
        if (tabName == null) fallbackTabName?.let { tabEventData.put("tab_name", it) }
        // Replaces the tab.id default set above when tabId is set.
        tabId?.let { tabEventData.put("tab_id", it) }
        videoTags?.let { tabEventData.put("video_tags", it) }
        retried?.let { tabEventData.put("retried", it) }
        audioOnlyModeEnabled?.let { tabEventData.put("is_audio_only_mode_enabled", it) }
        firstTime?.let { tabEventData.put("first_time", it) }
        

        productId?.let { tabEventData.put("product_id", it) }
        vipPack?.let { tabEventData.put("is_vip_pack", it) }
        productTitle?.let { tabEventData.put("product_title", it) }
        vipStatus?.let { tabEventData.put("is_vip", it) }
        vipDuration?.let { tabEventData.put("vip_duration", it) }
        vipExpirationDate?.let { tabEventData.put("vip_expiration_date", it) }

        return tabEventData
    }

    /**
     * Converts TabEventData to a JSONObject of source properties
     * Extracts source information from tab properties and tab event data
     */
    fun toSourceJson(): JSONObject {
        // Describes this object as the origin of a navigation. Its keys carry "source_" prefixes,
        // and tabId is not used here.
        val json = JSONObject()

        // Source properties from tabEventData
        categoryId?.let { json.put("source_profile_category_id", it) }
        streamerId?.let { json.put("source_user_id", it) }
        fromWatchVideoButton?.let { json.put("from_watch_video_button", it) }

        // Source properties from tab
        tab?.let { json.put("source_id", it.id) }
        tab?.let { json.put("source_name", it.value) }
        // Always present, even when no other field is set.
        json.put("platform", "android")


        tabName?.let { json.put("source_name", it) }
        // The same rule as toJson applies. source_name is tabName, else fallbackTabName, else
        // tab.value.
        if (tabName == null) fallbackTabName?.let { json.put("source_name", it) }

        // Skipped when the position is still at its -1 default.
        if(cardVPosition!=-1){
            json.put("source_card_v_position", cardVPosition.toString())
        }
        if(cardHPosition!=-1){
            json.put("source_card_h_position", cardHPosition.toString())
        }

        return json
    }

    /**
     * Converts TabEventData to a JSONObject with source properties included
     * Includes only non-null values
     */
    fun toJsonWithSource(sourceTabInfo: TabEventData?): JSONObject {
        // Writes the same core keys as toJson, plus pageType, isFollowed and the card/section
        // fields. It omits retried.
        val tabEventData = JSONObject()
        categoryId?.let { tabEventData.put("category_id", it) }
        categoryName?.let { tabEventData.put("category_name", it) }
        modView?.let { tabEventData.put("mod_view", it) }
        streamerId?.let { tabEventData.put("streamer_id", it) }
        videoId?.let { tabEventData.put("video_id", it) }
        sessionId?.let{tabEventData.put("session_id", it)}
        via?.let { tabEventData.put("via", it) }
        vodType?.let { tabEventData.put("vod_type", it) }
        // Overrides streamerId under "streamer_id", as in toJson.
        streamerIdSecondary?.let { tabEventData.put("streamer_id", it) }

        suggestedVideoSource?.let { tabEventData.put("suggested_video_source", it) }
        isSuggested?.let { tabEventData.put("is_suggested", it) }

        streamerName?.let { tabEventData.put("streamer_name", it) }
        streamerType?.let { tabEventData.put("streamer_type", it) }
        streamerCategory?.let { tabEventData.put("streamer_category", it) }
        type?.let { tabEventData.put("type", it) }
        ingredientName?.let { tabEventData.put("ingredient_name", it) }
        cardImpressions?.let { tabEventData.put("card_impressions", it) }
        sourceCardType?.let { tabEventData.put("source_card_type", it) }
        sectionName?.let { tabEventData.put("section_name", it) }

        // Defaults for tab_id and tab_name. The puts that follow override them in the same order
        // as in toJson.
        tab?.let { tabEventData.put( "tab_id", it.id) }
        tab?.let { tabEventData.put( "tab_name", it.value) }
        ///below will override above
        tabName?.let { tabEventData.put("tab_name", it) }
        if (tabName == null) fallbackTabName?.let { tabEventData.put("tab_name", it) }
        tabId?.let { tabEventData.put("tab_id", it) }
        videoTags?.let { tabEventData.put("video_tags", it) }
        audioOnlyModeEnabled?.let { tabEventData.put("is_audio_only_mode_enabled", it) }

        pageType?.let { tabEventData.put("page_type", it) }

        isFollowed?.let { tabEventData.put("is_followed", it) }
        firstTime?.let { tabEventData.put("first_time", it) }

        // VIP subscription data
        productId?.let { tabEventData.put("product_id", it) }
        vipPack?.let { tabEventData.put("is_vip_pack", it) }
        productTitle?.let { tabEventData.put("product_title", it) }
        vipStatus?.let { tabEventData.put("is_vip", it) }
        vipDuration?.let { tabEventData.put("vip_duration", it) }
        vipExpirationDate?.let { tabEventData.put("vip_expiration_date", it) }

        // When sourceTabInfo is null, only the event's own keys are written, with no "platform"
        // key.
        sourceTabInfo?.let { sourceTab ->
            sourceTab.categoryId?.let { tabEventData.put("source_profile_category_id", it) }
            sourceTab.via?.let { tabEventData.put("source_via", it) }
            sourceTab.categoryName?.let { tabEventData.put("source_category_name", it)}
            sourceTab.vodType?.let { tabEventData.put("source_vod_type", it) }
            sourceTab.videoId?.let { tabEventData.put("source_video_id", it) }
            // streamerId at the later put overwrites this value, so source_streamer_id prefers
            // streamerId over streamerIdSecondary.
            sourceTab.streamerIdSecondary?.let { tabEventData.put("source_streamer_id", it) }

            sourceTab.streamerName?.let { tabEventData.put("source_streamer_name", it) }
            sourceTab.fromWatchVideoButton?.let { tabEventData.put("from_watch_video_button", it) }

            sourceTab.streamerId?.let { tabEventData.put("source_streamer_id", it) }
            // Default source_id from the source tab. sourceTab.tabId replaces it further down when
            // set.
            sourceTab?.tab?.let { tabEventData.put("source_id", it.id) }
            // Added only when a source object is given.
            tabEventData.put("platform", "android")

            // Same precedence as tab_name: tabName, then fallbackTabName, then tab.value.
            sourceTab?.tab?.let { tabEventData.put("source_name", it.value) }
            sourceTab.tabName?.let { tabEventData.put("source_name", it) }
            if (sourceTab.tabName == null) sourceTab.fallbackTabName?.let { tabEventData.put("source_name", it) }

            sourceTab.tabId?.let { tabEventData.put("source_id", it) }
            // Positions are copied only when the source object has set them away from -1.
            if(sourceTab.cardVPosition!=-1){
                sourceTab.cardVPosition?.let { tabEventData.put("source_card_v_position", it.toString()) }
            }
            if(sourceTab.cardHPosition!=-1){
                sourceTab.cardHPosition?.let { tabEventData.put("source_card_h_position", it.toString()) }
            }

            sourceTab.clickSource?.let { tabEventData.put("source_click", it) }


        }

        return tabEventData
    }
}
