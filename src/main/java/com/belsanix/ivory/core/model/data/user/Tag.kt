/*
 * Tag model read from JSON by Gson and passed between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor must handle fields in the same order. Each
 * nullable Boolean or Int is stored as a presence flag followed by its value only when the flag is
 * 1. is_selected is @Transient, so Gson skips it, but the parcel still carries it.
 */
package com.belsanix.ivory.core.model.data.user

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import com.belsanix.ivory.core.model.data.core.PageItem

class Tag(
    @SerializedName("tag_uid") val tag_uid: String?,
    @SerializedName("display_name") var display_name: String?,
    @SerializedName("is_active") var is_active: Boolean?,
    @SerializedName("tag_type") var tag_type: Int? = null,
    @SerializedName("order") var tagOrder: Int? = null,
    @SerializedName("category_id") var category_id_list: List<String>? = null,
    @Transient var is_selected: Boolean = false
) : PageItem, Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them, so adding a field means changing both
     * in step.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.createStringArrayList(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tag_uid)
        parcel.writeString(display_name)
        // For example, is_active = false writes 1 then 0, while null writes only 0, so the reader
        // can tell null apart from false.
        parcel.writeInt(is_active?.let { 1 } ?: 0)
        is_active?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(tag_type?.let { 1 } ?: 0)
        tag_type?.let { parcel.writeInt(it) }
        parcel.writeInt(tagOrder?.let { 1 }?:0)
        tagOrder?.let { parcel.writeInt(it) }
        parcel.writeStringList(category_id_list)
        parcel.writeInt(if (is_selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Equality uses tag_uid alone, so tags with the same uid but different names or selection are
     * equal, and two tags with null uids are equal too.
     */
    override fun equals(other: Any?): Boolean {
        return if (other != null && other is Tag) {
            this.tag_uid == other.tag_uid
        } else
            false
    }

    /**
     * Hashes only tag_uid, which matches equals, so hash sets and maps see same-uid tags as one.
     */
    override fun hashCode(): Int {
        return tag_uid?.hashCode() ?: 0
    }


    class Creator : Parcelable.Creator<Tag> {
        override fun createFromParcel(parcel: Parcel): Tag {
            return Tag(parcel)
        }

        override fun newArray(size: Int): Array<Tag?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Tag> = Creator()
    }
}
