/*
 * Bundles a call-to-action text with its click action and the color style of that text, as parsed
 * by Gson and passed through a Parcel.
 */
package com.belsanix.ivory.core.model.data.chat

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.belsanix.ivory.core.model.data.home.ClickActionModel
import kotlinx.parcelize.parcelableCreator

data class Cta(
    @SerializedName("data")
    val data: String,
    @SerializedName("click_action")
    val clickAction: ClickActionModel,
    @SerializedName("text_color_style")
    val textColorStyle: ColorStyle,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(data)
        // Nested objects are written inline with no null flag, so both must be non-null.
        // createFromParcel must read them in this same order: string, click action, then color
        // style.
        clickAction.writeToParcel(parcel, flags)
        textColorStyle.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Cta> {
        override fun createFromParcel(parcel: Parcel): Cta {
            return Cta(
                parcel.readString()!!,
                parcelableCreator<ClickActionModel>().createFromParcel(parcel),
                ColorStyle.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Cta?> {
            return arrayOfNulls(size)
        }
    }
}
