/*
 * Holds one category record that Gson parses from JSON, with several alternate keys for label,
 * type and image. It is Parcelable so Android can pass it between components. writeToParcel writes
 * the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order, so the two must change together.
 */
package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

/**
 * Each alternate list lets Gson fill the field from whichever listed key is present, so label
 * comes from either label or name. cType is private and is read here only by writeToParcel.
 */
data class Category(@SerializedName("label",alternate = ["name"])val label: String?,
                @SerializedName("category_type",alternate = ["category"])private val cType: String?,
                @SerializedName("color")val color: String?,
                @SerializedName("image_url",alternate = ["cover_url","cover_url_square"])val imageURL: String?,
                @SerializedName("total_players")val totalPlayers : Long,
                @SerializedName("current_views")val currentViews : Long,
                @SerializedName("followers_count")val followersCount : Long,
                @SerializedName("total_views")val totalViews : Long,
                @SerializedName("start_time")val startTime : Long = 0L,
                @SerializedName("is_live")val isLive : Boolean,
                @SerializedName("is_selected")var isSelected : Boolean,
                @SerializedName("cover_url_circle")var coverUrlCircle : String?,
                @SerializedName("uid")val uid : String?,
                @SerializedName("apk")val apk : String?,
                @SerializedName("tags")val tags : List<String>?
                ) : PageItem,CategoryBase, Parcelable {
    /**
     * Reads values in exactly the order writeToParcel wrote them; any mismatch shifts every later
     * value into the wrong field, for example startTime landing in totalViews.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeString(cType)
        parcel.writeString(color)
        parcel.writeString(imageURL)
        parcel.writeLong(totalPlayers)
        parcel.writeLong(currentViews)
        parcel.writeLong(followersCount)
        parcel.writeLong(totalViews)
        parcel.writeLong(startTime)
        // Booleans travel as one byte, 1 or 0, and the constructor treats any nonzero byte as
        // true.
        parcel.writeByte(if (isLive) 1 else 0)
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeString(coverUrlCircle)
        parcel.writeString(uid)
        parcel.writeString(apk)
        // A null tags list is written so that createStringArrayList reads it back as null.
        parcel.writeStringList(tags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion by the name CREATOR to rebuild Category objects; newArray
     * returns an array of nulls of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            return Category(parcel)
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }

}
