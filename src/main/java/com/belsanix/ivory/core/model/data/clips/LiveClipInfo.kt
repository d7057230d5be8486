/*
 * Bundles a list of clips with a current position and optional profile parameters so they can
 * travel as a Parcelable. Clips and profile parameters are written and read through their own
 * writeToParcel and CREATOR, so their layouts nest inside this one.
 */
package com.belsanix.ivory.core.model.data.clips

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class LiveClipInfo(
    val clips: ArrayList<Clip>,
    val currentPosition: Int,
    val clipProfileParams: ClipProfileParams? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The clip count goes first so the reader knows how many clips to rebuild. An empty list
        // writes only 0.
        parcel.writeInt(clips.size)
        clips.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(currentPosition)
        // A 0 or 1 flag tells the reader whether profile parameters follow.
        if (clipProfileParams == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            clipProfileParams.writeToParcel(parcel, flags)
        }
    }

    class Creator : Parcelable.Creator<LiveClipInfo> {
        override fun createFromParcel(parcel: Parcel): LiveClipInfo {
            val clipSize = parcel.readInt()
            val clips = ArrayList<Clip>(clipSize)
            repeat(clipSize) {
                clips.add(Clip.CREATOR.createFromParcel(parcel))
            }
            // Arguments are evaluated left to right, so currentPosition is read before the
            // presence flag, matching the write order.
            return LiveClipInfo(
                clips,
                parcel.readInt(),
                if (parcel.readInt() == 0) null else ClipProfileParams.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<LiveClipInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveClipInfo> = Creator()
    }
}
