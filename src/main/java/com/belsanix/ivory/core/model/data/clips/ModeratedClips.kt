/*
 * Holds a page of moderated results with an optional total count and a next value, filled from
 * JSON and passed between components as a Parcelable. The parcel layout is the results as a size
 * prefix followed by each entry, then the flagged count, then next. The reader must consume these
 * in that same order.
 */
package com.belsanix.ivory.core.model.data.clips

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class ModeratedClips(

    @SerializedName("result")
    var result: ArrayList<ModeratedResult> = arrayListOf(),
    @SerializedName("count")
    var count: Int? = null,
    @SerializedName("next")
    var next: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(result.size)
        result.forEach { it.writeToParcel(parcel, flags) }
        // A presence flag precedes the count when it is set
        val count = count
        if (count == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(count)
        }
        parcel.writeString(next)
    }

    class Creator : Parcelable.Creator<ModeratedClips> {
        override fun createFromParcel(parcel: Parcel): ModeratedClips {
            val result = arrayListOf<ModeratedResult>()
            // The size read first decides how many results are rebuilt, so 0 gives an empty list.
            repeat(parcel.readInt()) {
                result.add(ModeratedResult.CREATOR.createFromParcel(parcel))
            }
            // When the flag is 0, no count follows. For example, flag 1 followed by 25 gives a
            // count of 25.
            val count= if(parcel.readInt()==0) null else parcel.readInt()
            return ModeratedClips(
                result = result,
                count = count,
                next = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ModeratedClips?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModeratedClips> = Creator()
    }
}
