/*
 * Carries optional extra details for opening a stream and passes them between Android components
 * through a Parcel. writeToParcel writes the fields in a fixed order, and the nested Creator reads
 * them back in that same order. An int flag comes before the nullable Long and before
 * PlayerMetaData, so the reader knows whether a value follows.
 */
package com.belsanix.ivory.core.model.data.stream

import android.os.Parcel
import android.os.Parcelable

import com.belsanix.ivory.core.model.data.home.PlayerMetaData
import kotlinx.parcelize.parcelableCreator

data class StreamExtraInfo(
    var streamUID: String? = null,
    var stickerId: String? = null,
    private var tabKey: String? = null,
    var parentReplyID: String? = null,
    var playerStartFrom: Long? = null,
    var playbackPositionFromDL: String? = null,
    var subType: String? = null,
    var filter:String? = null,
    var playerMetaData: PlayerMetaData? = null,
    var dmUserId:String? = null
): Parcelable {

    /**
     * Parses the private tab key as an Int. It returns null when the key is null or not a whole
     * number, so "3" gives 3 and "abc" gives null.
     */
    fun getStickerTabKey(): Int? {
        return try {
            tabKey?.toInt()
        } catch (e: NumberFormatException) {
            null
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(streamUID)
        parcel.writeString(stickerId)
        parcel.writeString(tabKey)
        parcel.writeString(parentReplyID)
        // A flag of 0 means null and 1 means a Long follows. createFromParcel reads this flag at
        // the same position.
        if (playerStartFrom == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(playerStartFrom!!)
        }
        parcel.writeString(playbackPositionFromDL)
        parcel.writeString(subType)
        parcel.writeString(filter)
        if(playerMetaData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // PlayerMetaData writes its fields inline here, and the Creator reads them back with
            // parcelableCreator.
            playerMetaData?.writeToParcel(parcel, flags)
        }
        parcel.writeString(dmUserId)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<StreamExtraInfo> {
        override fun createFromParcel(parcel: Parcel): StreamExtraInfo {
            // The arguments are positional, so their order must match the write order in
            // writeToParcel, with tabKey third.
            return StreamExtraInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcelableCreator<PlayerMetaData>().createFromParcel(parcel),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<StreamExtraInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android needs in order to find the
         * Parcelable creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<StreamExtraInfo> = Creator()
    }
}
