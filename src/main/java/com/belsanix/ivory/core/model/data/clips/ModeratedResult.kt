/*
 * Holds one moderated clip result, read by Gson from snake_case JSON keys and passed between
 * Android components through Parcel. writeToParcel and CREATOR.createFromParcel must handle the
 * fields in the same order. Each nullable Int is written as a presence flag followed by its value.
 * A reader that skipped a flag would shift every later field.
 */
package com.belsanix.ivory.core.model.data.clips

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class ModeratedResult(

    @SerializedName("clip_file_upload_status")
    var clipFileUploadStatus: Int? = null,

    @SerializedName("uploader_email")
    var uploaderEmail: String? = null,

    @SerializedName("approval_status")
    var approvalStatus: String? = null,

    @SerializedName("clip_data")
    var clipData: ClipData? = null,

    @SerializedName("clip_id")
    var clipNumber: Int? = null,

    var isDeleted: Boolean = false,

    ) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null status writes only 0. A status of 42 writes 1 and then 42, so the reader consumes
        // two ints.
        clipFileUploadStatus?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)

        } ?: run { parcel.writeInt(0) }
        parcel.writeString(uploaderEmail)
        parcel.writeString(approvalStatus)
        // Because clipData goes through Java serialization, ClipData must be Serializable for this
        // call to compile.
        parcel.writeSerializable(clipData)
        clipNumber?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)

        } ?: run { parcel.writeInt(0) }
        // isDeleted is stored as 1 or 0, and any nonzero int reads back as true.
        parcel.writeInt(if (isDeleted) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ModeratedResult> {
            override fun createFromParcel(parcel: Parcel): ModeratedResult {
                return ModeratedResult(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readSerializable() as ClipData?,
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<ModeratedResult?> {
                return arrayOfNulls(size)
            }
        }
    }

}
