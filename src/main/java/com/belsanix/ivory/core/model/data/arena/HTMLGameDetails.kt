/*
 * Carries what is needed to launch an HTML game (player identity, deep-link targets, game URL and
 * icon, arena source tracking, profile data and a scope token) and passes it between Android
 * components as a Parcelable. writeToParcel flattens the fields into a parcel in one fixed order.
 * Creator.createFromParcel rebuilds the object by reading them back in exactly that order and
 * passing them positionally to the constructor. Each of the two nullable nested objects is
 * preceded by an int flag, which tells the reader whether to decode it. Adding, removing or
 * reordering a field means changing both methods in step.
 */
package com.belsanix.ivory.core.model.data.arena

import android.os.Parcel
import android.os.Parcelable
import com.belsanix.ivory.core.model.data.login.TokenResponse
import app.util.getAppConfig

data class HTMLGameDetails(
        val user_id: String? = "",
        val user_name: String? = "",
        val user_avatar: String? = getAppConfig().url.getGuestDefaultAvatar(),
        var deep_link_game_uid: String?,
        var deep_link_game_room_id: String?,
        var deep_link_game_tournament_id: String?,
        var deep_link_game_version: String?,
        var orientation:Int= GAME_ORIENTATION_POTRAIT,
        val game_uid: String,
        var game_name: String? = null,
        var game_url: String?,
        var game_icon: String?,
        var tournament_uid:String?=null,
        @Transient var game_player_type: String?,
        @Transient var game_player_type_in_int: Int,
        @Transient var source_v_position: Int = -1,
        @Transient var source_h_position: Int = -1,
        @Transient var campaignSource: String? = null,
        @Transient var arena_source_name: String? = null,
        @Transient var arena_category_name: String? = null,
        var game_profile_data: GameProfileData? = null,
        var scope_token: TokenResponse? = null,

) : Parcelable {
        companion object {
                @JvmField
                val CREATOR = Creator()
        }

        /**
         * Zero means the parcel holds no special objects such as file descriptors.
         */
        override fun describeContents(): Int {
                return 0
        }

        /**
         * Each write here must line up one-to-one with a read in createFromParcel, because a
         * mismatch shifts every later value.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(user_id)
                parcel.writeString(user_name)
                parcel.writeString(user_avatar)
                parcel.writeString(deep_link_game_uid)
                parcel.writeString(deep_link_game_room_id )
                parcel.writeString(deep_link_game_tournament_id)
                parcel.writeString(deep_link_game_version)
                parcel.writeInt(orientation)
                // game_uid is declared non-null, which is what lets createFromParcel apply !! to
                // its read.
                parcel.writeString(game_uid)
                parcel.writeString(game_name)
                parcel.writeString(game_url)
                parcel.writeString(game_icon)
                parcel.writeString(tournament_uid)
                parcel.writeString(game_player_type)
                parcel.writeInt(game_player_type_in_int)
                parcel.writeInt(source_v_position)
                parcel.writeInt(source_h_position)
                parcel.writeString(campaignSource)
                parcel.writeString(arena_source_name)
                parcel.writeString(arena_category_name)
                // Nested parcelables are prefixed with a presence flag (1 = present, 0 = null)
                game_profile_data?.let {
                        parcel.writeInt(1)
                        it.writeToParcel(parcel, 0)
                }?:run {
                        parcel.writeInt(0)
                }
                // For example, a null scope_token writes only 0; the reader sees 0 and returns
                // null without reading any TokenResponse data.
                scope_token?.let {
                        parcel.writeInt(1)
                        it.writeToParcel(parcel, 0)
                }?:run {
                        parcel.writeInt(0)
                }
        }

        class Creator : Parcelable.Creator<HTMLGameDetails> {
                override fun createFromParcel(parcel: Parcel): HTMLGameDetails {
                        // Arguments are positional, so constructor defaults never apply here: a
                        // null user_avatar in the parcel stays null instead of falling back to the
                        // guest avatar.
                        return HTMLGameDetails(
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readInt(),
                                parcel.readString()!!,
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readInt(),
                                parcel.readInt(),
                                parcel.readInt(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                if(parcel.readInt()!=0) GameProfileData.CREATOR.createFromParcel(parcel) else null,
                                if(parcel.readInt()!=0) TokenResponse.CREATOR.createFromParcel(parcel) else null
                                )
                }

                /**
                 * Returns an array of nulls of the requested size for the framework to fill.
                 */
                override fun newArray(size: Int): Array<HTMLGameDetails?> {
                        return arrayOfNulls(size)
                }
        }
}

/**
 * Default value of orientation, private to this file.
 */
private const val GAME_ORIENTATION_POTRAIT=10
private const val GAME_ORIENTATION_LANDSCAPE=20
