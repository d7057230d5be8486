/*
 * Gson model for how a special question is shown: band colour string, header text and brand image
 * URL, all nullable.
 */
package com.belsanix.ivory.core.model.data.trivia

import com.google.gson.annotations.SerializedName

data class SpecialQuestionData(
    @SerializedName("band_color")
    var stripColor: String? = null,
    @SerializedName("header_text")
    val statusText: String? = null,
    @SerializedName("brand_image_url")
    var brandImageUrl: String? = null,
)
