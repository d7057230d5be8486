/*
 * Holds one clip's server metadata together with its local upload state. Gson reads and writes it
 * using the keys given in @SerializedName, and it can also be Java-serialized. The four @Transient
 * flags exist only in memory.
 */
package com.belsanix.ivory.core.model.data.clips

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlin.jvm.Transient

data class ClipData(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("uid")
    var uid: String? = null,
    @SerializedName("duration")
    var duration: Int? = null,
    @SerializedName("filename")
    var filename: String? = null,
    @SerializedName("clip_desc")
    var clipDesc: String? = null,
    @SerializedName("hash_tags")
    var hashTags: ArrayList<String> = arrayListOf(),
    @SerializedName("visibility")
    var visibility: Int? = null,
    @SerializedName("category_id")
    var categoryId: String? = null,
    @SerializedName("streamer_id")
    var streamerId: String? = null,
    @SerializedName("streamer_username")
    var streamerUsername: String? = null,
    @SerializedName("clip_file_upload_status")
    var clipUploadStatus: Int? = null,
    @SerializedName("moderation_visibility_status")
    var moderationVisibilityStatus: Int? = null,
    @SerializedName("clip_url")
    var clipUrl: String? = null,
    @SerializedName("created_at")
    var createdAt: Long? = null,
    @SerializedName("published_at")
    var publishedAt: Long? = null,
    @SerializedName("local_uploader_id")
    var localUploadId: String? = null,
    @SerializedName("localFileLocation")
    var localFileLocation: String? = null,
    @SerializedName("tags")
    var tags: List<String>? = null,
    @SerializedName("retry_at")
    var retryAt: Long? = null,
    @SerializedName("uploadProgress")
    var uploadProgress: Float? = 0f,
    @SerializedName("game_name")
    var gameName: String? = null,
    @SerializedName("clip_video_data")
    val clipVideoMetaData: Clip.ClipVideoMetaData? = null,

    @Transient
    var isFailed: Boolean? = null,
    @Transient
    var isUploaded: Boolean? = null,
    @Transient
    var isUploading: Boolean = false,
    @Transient
    var isFromClips: Boolean? = null
) : Serializable
