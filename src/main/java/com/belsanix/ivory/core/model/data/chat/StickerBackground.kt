/*
 * Optional shadow, border and content-box colour styles, made Parcelable through Parcelize.
 */
package com.belsanix.ivory.core.model.data.chat

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class StickerBackground(
    @SerializedName("shadow") val shadow: ColorStyle?,
    @SerializedName("border") val border: ColorStyle?,
    @SerializedName(alternate = ["solid"], value = "content_box") val contentBox: ColorStyle?
) : Parcelable
