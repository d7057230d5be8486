package com.belsanix.ivory.core.model.data.clips

import com.google.gson.annotations.SerializedName as JsonKey

data class ClipUploadConfig(
    @JsonKey("max_duration") val maxDuration: Int = 1800,
    @JsonKey("min_duration") val minDuration: Int = 10,
    @JsonKey("max_upload_size") val maxUploadSize: Int = 500,
    @JsonKey("min_upload_size") val minUploadSize: Int = 1,
    @JsonKey("tag_selection_limit") val tagSelectionLimit: Int = 5,
    @JsonKey("user_instructions") val userInstructions: List<String> = listOf(),
) {

    companion object {
        // A new instance is built on every access
        val defaultConfig: ClipUploadConfig
            get() = ClipUploadConfig(
                minDuration = 10,
                maxDuration = 1800,
                minUploadSize = 1,
                maxUploadSize = 500,
                tagSelectionLimit = 5,
                userInstructions = listOf("a", "b", "c")
            )
    }
}
