/*
 * Carries the current audio stream's details and player state between Android components by
 * writing them to a Parcel. writeToParcel and the Parcel constructor must handle the fields in the
 * same order, because a Parcel is read back in the order it was written.
 */
package com.belsanix.ivory.core.model.data.stream

import android.os.Parcel
import android.os.Parcelable

data class AudioStreamInfo(
    val streamUid: String?,
    val streamUrl: String?,
    val streamerName: String?,
    val thumbnail: String?,
    val streamTitle: String?,
    val acu: Int?,
    val isLive: Boolean?,
    val currentPlayerPosition: Long?,
    val streamerUid: String?,
    val paused: Boolean?
) : Parcelable {
    /**
     * Arguments run left to right, so each nullable field reads its presence flag first and then
     * its value only if the flag is not 0. For example, isLive = false was written as 1, 0, and
     * reads back as false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), if (parcel.readInt() == 0) null else parcel.readInt(), if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readLong(), parcel.readString(), if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    /**
     * Strings go straight to the Parcel because writeString accepts null, while the Int, Boolean
     * and Long fields each need a presence flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(streamUid)
        parcel.writeString(streamUrl)
        parcel.writeString(streamerName)
        parcel.writeString(thumbnail)
        parcel.writeString(streamTitle)
        // Nullable values are prefixed with a presence flag (0 = null, 1 = value follows)
        if (acu == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(acu)
        }
        if (isLive == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isLive) 1 else 0)
        }
        if (currentPlayerPosition == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(currentPlayerPosition)
        }
        parcel.writeString(streamerUid)
        if (paused == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (paused) 1 else 0)
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    /**
     * Android looks up the creator by the name CREATOR, so this companion object must keep that
     * name.
     */
    companion object CREATOR : Parcelable.Creator<AudioStreamInfo> {
        override fun createFromParcel(parcel: Parcel) = AudioStreamInfo(parcel)

        override fun newArray(size: Int): Array<AudioStreamInfo?> = arrayOfNulls(size)
    }
}
