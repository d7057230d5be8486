/*
 * Holds clip upload limits and user instructions, which Gson reads from the SerializedName keys.
 * Each parameter has a Kotlin default for instances built without it. defaultConfig uses the same
 * limits as those defaults but three instruction strings in place of the empty list.
 */
package com.belsanix.ivory.core.model.data.clips

import com.google.gson.annotations.SerializedName

data class ClipUploadConfig(
    @SerializedName("max_duration") val maxDuration: Int = 1800,
    @SerializedName("min_duration") val minDuration: Int = 10,
    @SerializedName("max_upload_size") val maxUploadSize: Int = 500,
    @SerializedName("min_upload_size") val minUploadSize: Int = 1,
    @SerializedName("tag_selection_limit") val tagSelectionLimit: Int = 5,
    @SerializedName("user_instructions") val userInstructions: List<String> = listOf(),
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
