/*
 * Carries five nullable strings about a failed game (two scores plus tournament, attempt and user
 * uids) so they can travel between Android components as a Parcelable.
 */
package com.belsanix.ivory.core.model.data.arena

import android.os.Parcel
import android.os.Parcelable

class ArenaErrorGameInfo(
    val px_score: String?,
    val game_score: String?,
    val tournament_uid: String?,
    val attempt_uid: String?,
    val user_uid: String?
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Writes the fields in declaration order, and createFromParcel reads them back in that same
     * order, so reordering either side silently swaps the values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(px_score)
        writeString(game_score)
        writeString(tournament_uid)
        writeString(attempt_uid)
        writeString(user_uid)
    }

    companion object {
        /**
         * Exposes CREATOR as a static Java field, which the Android Parcelable framework looks up
         * by reflection.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ArenaErrorGameInfo> =
            object : Parcelable.Creator<ArenaErrorGameInfo> {
                override fun createFromParcel(source: Parcel): ArenaErrorGameInfo =
                    ArenaErrorGameInfo(
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString()
                    )

                // Returns an array of the requested size with every slot null.
                override fun newArray(size: Int): Array<ArenaErrorGameInfo?> = arrayOfNulls(size)
            }
    }
}
