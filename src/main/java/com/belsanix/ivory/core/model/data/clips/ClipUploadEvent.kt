/*
 * Carries one clip upload's state, keyed by uid, across Android parcels. writeToParcel and
 * Creator.createFromParcel use the same fixed field order, so the two must change together. Each
 * nullable number and the boolean is written with an int presence flag first, while strings are
 * written directly.
 */
package com.belsanix.ivory.core.model.data.clips

import android.os.Parcel
import android.os.Parcelable

data class ClipUploadEvent(
    var uid: String,
    var progress: Float? = null,
    var clipSize: Int? = null,
    var clipLength: Int? = null,
    var categoryName: String? = null,
    var error: String? = null,
    var hasFailed: Boolean? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        // Example: a progress of 0.5 writes 1 and then 0.5, while null writes only 0. The reader
        // must branch on that flag before reading a value.
        if (progress == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(progress!!)
        }
        if (clipSize == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(clipSize!!)
        }
        if (clipLength == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(clipLength!!)
        }
        parcel.writeString(categoryName)
        parcel.writeString(error)
        if (hasFailed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The boolean is stored as an int after its flag. True writes 1, 1, false writes 1, 0,
            // and null writes only 0.
            parcel.writeInt(if (hasFailed!!) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ClipUploadEvent> {
        override fun newArray(size: Int): Array<ClipUploadEvent?> {
            return arrayOfNulls(size)
        }

        // Nullable values are preceded by a presence flag (0 = null)
        override fun createFromParcel(parcel: Parcel): ClipUploadEvent {
            // The reads mirror the write order exactly. uid is non-null when written, so the !!
            // holds for parcels this class produced.
            return ClipUploadEvent(
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClipUploadEvent> = Creator()
    }

}
