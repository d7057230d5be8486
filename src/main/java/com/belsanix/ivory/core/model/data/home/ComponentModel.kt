/*
 * Holds one home component as sent by the server and turns its raw data JSON into a typed
 * BaseComponent chosen by the numeric id. getParsedModel converts componentData to a string and
 * deserializes it again on every call, so isValid costs a full parse each time. updateParsedModel
 * goes the other way, writing a typed model back into componentData so that later parses see the
 * change.
 */
package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName
import app.analytics.ComponentType
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException

/**
 * The raw [componentData] JSON is turned into a model whose type depends on [id].
 */
data class ComponentModel(
        @SerializedName("id") val id: Int,
        @SerializedName("name") val name: String? = null,
        @SerializedName("data") var componentData: JsonObject? = null,
        @SerializedName("analytics") val analytics: JsonObject? = null,
        @SerializedName("component_uid") val componentUid: String? = null
) {

    // Picks the model class for the component data by the component id
    fun getParsedModel(): BaseComponent? {
        // An unknown id, a null componentData or a thrown JsonSyntaxException all yield null.
        try {
            // A new Gson instance is built on each call, and no parsed result is cached between
            // calls.
            val gson = Gson()
            val componentDataStr = componentData?.toString()
            // Branches are tested from top to bottom, and the first one whose id matches decides
            // the model class.
            return when {
                // These three ids all parse into FeedStreamModel, so after parsing only the id
                // tells them apart.
                id == ComponentType.FULL_WIDTH_VOD_OR_LIVE.id ||
                id == ComponentType.MEDIUM_WIDTH_VOD.id ||
                id == ComponentType.SMALL_WIDTH_VOD.id -> gson.fromJson(
                    componentDataStr,
                    FeedStreamModel::class.java
                )
                id == ComponentType.CIRCULAR_IMAGE.id ||
                id == ComponentType.ANNOUNCEMENT_BIG.id ||
                id == ComponentType.ANNOUNCEMENT_SMALL.id -> gson.fromJson(
                    componentDataStr,
                    ImageModel::class.java
                )
                id == ComponentType.CATEGORY_PORTRAIT_FOLLOW.id ->
                    gson.fromJson(componentDataStr, CategoryModel::class.java)
                id == ComponentType.TOP_NAV_BAR.id ->
                    gson.fromJson(
                        componentDataStr,
                        TagsModel::class.java
                    )
                id == ComponentType.STREAMERS.id ->
                    gson.fromJson(componentDataStr, StreamersModel::class.java)
                id == ComponentType.SQUARE_IMAGE_TITLE_SUBTITLE_CTA.id
                        || id == ComponentType.PORTRAIT_IMAGE_TITLE_SUBTITLE_CTA.id ->
                    gson.fromJson(
                        componentDataStr,
                        ImageTitleSubTitleCtaModel::class.java
                    )
                id == ComponentType.SWIPE_ABLE_IMAGES.id ->
                    gson.fromJson(componentDataStr, ImagesModel::class.java)
                //ad feed
                id == ComponentType.FULL_WIDTH_AD.id || id == ComponentType.FULL_WIDTH_LARGE_AD.id ->
                    gson.fromJson(componentDataStr, FeedAdModel::class.java)
                // Profiles reuse StreamersModel, the same class the STREAMERS branch uses.
                id == ComponentType.FULL_WIDTH_PROFILE.id ->
                    gson.fromJson(componentDataStr, StreamersModel::class.java)
                id == ComponentType.FULL_WIDTH_VIDEO.id ->
                    gson.fromJson(componentDataStr, FeedStreamModel::class.java)
                // Shares CategoryModel with the CATEGORY_PORTRAIT_FOLLOW branch above.
                id == ComponentType.FULL_WIDTH_CATEGORY.id ->
                    gson.fromJson(componentDataStr, CategoryModel::class.java)
                id == ComponentType.FULL_WIDTH_LABEL.id ->
                    gson.fromJson(componentDataStr, TrendingModel::class.java)
                id == ComponentType.THUMBNAIL_TITLE_SUBTITLE_END_IMAGE.id ->
                    gson.fromJson(componentDataStr, ThumbnailTitleSubtitle::class.java)
                else -> null
            }
        } catch (e: JsonSyntaxException) {
            // Only JsonSyntaxException is caught here, and any other exception thrown while
            // parsing reaches the caller.
            e.printStackTrace()
            return null
        }
    }

    /**
     * Runs a complete parse and throws the result away, so calling this and then getParsedModel
     * parses the data twice.
     */
    fun isValid(): Boolean = getParsedModel() != null

    /**
     * Changes made to a parsed instance, such as a flipped CategoryModel.isFollowing, are stored
     * back into componentData so that the next getParsedModel call returns them.
     */
    fun updateParsedModel(componentDataModel: BaseComponent?) {
        // A null model leaves componentData untouched.
        componentDataModel ?: return

        // The model is turned into a JSON string and parsed into a tree because componentData is
        // held as a JsonObject, not as a string.
        val jsonElement = JsonParser.parseString(Gson().toJson(componentDataModel))
        componentData = jsonElement?.asJsonObject
    }
}
