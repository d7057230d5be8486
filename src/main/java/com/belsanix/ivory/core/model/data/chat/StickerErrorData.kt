/*
 * Error content for a sticker: a title and subtitle, info text, an info image string, positive and
 * negative call-to-action texts each paired with a deeplink, and a sticker. Every field is
 * nullable and defaults to null, so callers must handle any part being missing.
 */
package com.belsanix.ivory.core.model.data.chat

import com.google.gson.annotations.SerializedName
import com.belsanix.ivory.core.model.data.sticker.Sticker

data class StickerErrorData(
    @SerializedName("title") val title: String? = null,
    @SerializedName("sub_title") val subTitle: String? = null,
    @SerializedName("info_text") val infoText: String? = null,
    @SerializedName("info_image") val infoImage: String? = null,
    @SerializedName("positive_cta_text") val positiveCtaText: String? = null,
    @SerializedName("positive_cta_deeplink") val positiveCtaDeeplink: String? = null,
    @SerializedName("negative_cta_text") val negativeCtaText: String? = null,
    @SerializedName("negative_cta_deeplink") val negativeCtaDeeplink: String? = null,
    @SerializedName("sticker") val sticker: Sticker? = null
)
