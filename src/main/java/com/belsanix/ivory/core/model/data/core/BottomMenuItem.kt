/*
 * Bottom menu entry that can be passed between Android components as a Parcelable; writeToParcel
 * and createFromParcel must handle id, title, active flag and optional icon in the same order.
 */
package com.belsanix.ivory.core.model.data.core

import android.os.Parcel
import android.os.Parcelable

class BottomMenuItem(
    val id: Int,
    val title: String,
    var isActive: Boolean = false,
    val iconId: Int? = null
) : Parcelable {
    /**
     * height, trackIndex and groupIndex are not parcelled, so a recreated item has them reset to
     * 0.
     */
    var height: Int = 0
    var trackIndex: Int = 0
    var groupIndex: Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(title)
        out.writeInt(if (isActive) 1 else 0)
        // A null icon is written as a single 0 marker; otherwise 1 then the id, so iconId 7 writes
        // 1, 7.
        if (iconId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(iconId)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BottomMenuItem> {
        override fun createFromParcel(parcel: Parcel): BottomMenuItem {
            return BottomMenuItem(
                id = parcel.readInt(),
                title = parcel.readString()!!,
                isActive = parcel.readInt() != 0,
                iconId = if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<BottomMenuItem?> {
            return arrayOfNulls(size)
        }
    }
}
