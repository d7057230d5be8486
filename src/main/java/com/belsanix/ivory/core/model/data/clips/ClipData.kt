package com.belsanix.ivory.core.model.data.clips

import com.google.gson.annotations.SerializedName as JsonKey
import java.io.Serializable
import kotlin.jvm.Transient

data class ClipData(
    @JsonKey("title")
    var title: String? = null,
    @JsonKey("uid")
    var uid: String? = null,
    @JsonKey("duration")
    var duration: Int? = null,
    @JsonKey("filename")
    var filename: String? = null,
    @JsonKey("clip_desc")
    var clipDesc: String? = null,
    @JsonKey("hash_tags")
    var hashTags: ArrayList<String> = arrayListOf(),
    @JsonKey("visibility")
    var visibility: Int? = null,
    @JsonKey("category_id")
    var categoryId: String? = null,
    @JsonKey("streamer_id")
    var streamerId: String? = null,
    @JsonKey("streamer_username")
    var streamerUsername: String? = null,
    @JsonKey("clip_file_upload_status")
    var clipUploadStatus: Int? = null,
    @JsonKey("moderation_visibility_status")
    var moderationVisibilityStatus: Int? = null,
    @JsonKey("clip_url")
    var clipUrl: String? = null,
    @JsonKey("created_at")
    var createdAt: Long? = null,
    @JsonKey("published_at")
    var publishedAt: Long? = null,
    @JsonKey("local_uploader_id")
    var localUploadId: String? = null,
    @JsonKey("localFileLocation")
    var localFileLocation: String? = null,
    @JsonKey("tags")
    var tags: List<String>? = null,
    @JsonKey("retry_at")
    var retryAt: Long? = null,
    @JsonKey("uploadProgress")
    var uploadProgress: Float? = 0f,
    @JsonKey("game_name")
    var gameName: String? = null,
    @JsonKey("clip_video_data")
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
