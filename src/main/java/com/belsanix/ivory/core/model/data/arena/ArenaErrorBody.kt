/*
 * Carries a three-part error message between components as a Parcel. Header, body and footer may
 * each be null. They are written and read in one fixed order, so changing only one side would
 * shift the fields.
 */
package com.belsanix.ivory.core.model.data.arena

import android.os.Parcel
import android.os.Parcelable

class ArenaErrorBody(val header: String?, val body: String?, val footer: String?): Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(header)
        dest.writeString(body)
        dest.writeString(footer)
    }

    companion object CREATOR : Parcelable.Creator<ArenaErrorBody> {
        override fun createFromParcel(parcel: Parcel): ArenaErrorBody {
            return ArenaErrorBody(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ArenaErrorBody?> {
            return arrayOfNulls(size)
        }
    }
}
