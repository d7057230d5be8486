/*
 * Carries the data passed to a Unity game launch: user identity, app build info, game bundle
 * details and the UI source of the launch. Instances cross Android components as Parcels.
 * writeToParcel and CREATOR.createFromParcel are a matched pair that must handle the same values
 * in the same positional order. The optional GameItem is nested behind a presence flag and
 * restored through its own CREATOR. Any added, removed or reordered constructor parameter needs
 * the same change in both methods.
 */
package com.belsanix.ivory.core.model.data.arena

import android.os.Parcel
import android.os.Parcelable

import app.util.getAppConfig

data class UnityGameDetails(
    val user_id: String? = "",
    val user_name: String? = "",
    val avatar: String? = getAppConfig().url.getGuestDefaultAvatar(),
    val full_name: String? = "",
    val token: String? = "",
    val version_code: Int = 1,
    val build_type: String? = "",

    var game_icon: String?,
    @Transient val game_item: GameItem?,  //Used for local use
    @Transient val game_player_type: String?,
    @Transient val source_v_position : Int = -1,
    @Transient val source_h_position : Int = -1,
    @Transient val game_player_type_in_int : Int,
    @Transient val campaignSource: String?= null,
    @Transient val arenaSource : String?=null,
    @Transient val arenaCategoryName : String?=null,
    val game_id: String?,
    val game_name: String?,
    val bundle_url: String?,
    val bundle_crc: String?,
    val bundle_hash: String?,
    val room_id: String?,
    val game_version: String?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<UnityGameDetails> {
        /**
         * Reads in exactly the order writeToParcel writes. Because every argument is passed
         * explicitly, constructor defaults never apply here, so an avatar written as null comes
         * back null rather than as the guest avatar.
         */
        override fun createFromParcel(parcel: Parcel): UnityGameDetails {
            return UnityGameDetails(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) GameItem.CREATOR.createFromParcel(parcel) else null,
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Returns an all-null array that the framework fills when unparceling arrays of this type.
         */
        override fun newArray(size: Int): Array<UnityGameDetails?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(user_id)
        parcel.writeString(user_name)
        parcel.writeString(avatar)
        parcel.writeString(full_name)
        parcel.writeString(token)
        parcel.writeInt(version_code)
        parcel.writeString(build_type)
        parcel.writeString(game_icon)
        // Writes 1 followed by the nested GameItem, or a lone 0, so createFromParcel knows whether
        // to call GameItem.CREATOR. Without this flag the reader could not tell a missing item
        // from the string that follows.
        if (game_item != null) {
            parcel.writeInt(1)
            game_item.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(game_player_type)
        // Positions are written even when they hold the -1 default, which keeps every later slot
        // aligned with the reader.
        parcel.writeInt(source_v_position)
        parcel.writeInt(source_h_position)
        parcel.writeInt(game_player_type_in_int)
        parcel.writeString(campaignSource)
        parcel.writeString(arenaSource)
        parcel.writeString(arenaCategoryName)
        parcel.writeString(game_id)
        parcel.writeString(game_name)
        parcel.writeString(bundle_url)
        parcel.writeString(bundle_crc)
        parcel.writeString(bundle_hash)
        parcel.writeString(room_id)
        parcel.writeString(game_version)
    }
}
