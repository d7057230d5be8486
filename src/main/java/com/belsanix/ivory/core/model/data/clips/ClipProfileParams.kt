/*
 * Carries profile screen arguments across Android Parcel boundaries through a hand-written
 * Parcelable. writeToParcel and createFromParcel must handle the same twelve fields in the same
 * order, because a Parcel stores values by position with no field names. Adding or reordering a
 * property means changing both methods together. The Clip and the nullable Booleans are each
 * written as a presence int followed by the value.
 */
package com.belsanix.ivory.core.model.data.clips

import android.os.Parcel
import android.os.Parcelable

import com.belsanix.ivory.core.model.data.user.Profile

data class ClipProfileParams(
    val isFromEdit: Boolean,
    val publicUserId: String = "",
    val publicProfile: Profile?,
    val streamerUserName: String = "",
    val selfUID: String? = null,
    val isClipRequestSent: Boolean = false,
    val userClips: Clip? = null,
    var nextId: String? = null,
    var isSelfProfile: Boolean? = null,
    var isForceMute: Boolean? = null,
    var imageUrl: String? = null,
    var isFollowing: Boolean? = null,

    ) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeInt(if (isFromEdit) 1 else 0)
        parcel.writeString(publicUserId)
        parcel.writeParcelable(publicProfile, flag)
        parcel.writeString(streamerUserName)
        parcel.writeString(selfUID)
        parcel.writeInt(if (isClipRequestSent) 1 else 0)
        // A leading 1 or 0 marks whether Clip data follows, and createFromParcel checks that int
        // before calling Clip.CREATOR.
        if (userClips == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            userClips.writeToParcel(parcel, flag)
        }
        parcel.writeString(nextId)
        // A nullable Boolean takes two ints: a lone 0 for null, or 1 followed by the value, so
        // true writes 1,1 and false writes 1,0.
        when (isSelfProfile) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.writeInt(if (isSelfProfile == true) 1 else 0)
            }
        }
        when (isForceMute) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.writeInt(if (isForceMute == true) 1 else 0)
            }
        }
        parcel.writeString(imageUrl)
        when (isFollowing) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.writeInt(if (isFollowing == true) 1 else 0)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<ClipProfileParams> {
        override fun createFromParcel(parcel: Parcel): ClipProfileParams {
            // The arguments follow the write order exactly, and the !! on publicUserId and
            // streamerUserName relies on those non-null properties having been written.
            return ClipProfileParams(
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readParcelable(ClipProfileParams::class.java.classLoader),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else Clip.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        /**
         * Returns an all-null array of the requested size, which is the contract of
         * Parcelable.Creator.
         */
        override fun newArray(size: Int): Array<ClipProfileParams?> {
            return arrayOfNulls(size)
        }
    }
}
