/*
 * Describes one game entry that Gson fills from JSON and that Android can pass between components
 * as a Parcelable. Gson reads the plain properties, also accepting game_uid for uid and
 * highlighted for isHighlighted. It skips the @Transient placement and source-tracking fields by
 * default, while the parcel still carries them. writeToParcel and Creator.createFromParcel form a
 * positional format: every field is written and read back in constructor order. Adding, removing
 * or reordering a property therefore needs matching edits in the constructor, the writer and the
 * reader.
 */
package com.belsanix.ivory.core.model.data.arena

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.belsanix.ivory.core.model.data.core.NativeAdRenderInfo
import com.belsanix.ivory.core.model.data.core.PageItem
import kotlinx.parcelize.parcelableCreator

data class GameItem(
    @SerializedName(value = "uid", alternate = ["game_uid"]) val uid: String = "",
    val state: Int = 1,
    val type: Int = 1,
    val multiplayer: Int = 1,
    val active_players: Long = 0,
    val orientation: Int = 0,
    val platform: Int = 0,
    val featured: Int = 0,
    val genre: String? = null,
    val name: String = "",
    val url: String? = null,
    val icon_url: String = "",
    val banner_url: String? = null,
    val bundle_url: String? = null,
    val bundle_crc: String? = null,
    val bundle_hash: String? = null,
    val access_scope: String? = null,
    val created_at: Long = 0,
    val updated_at: Long = 0,

    var isPromotionalBanner: Boolean = false,
    @SerializedName("highlighted") val isHighlighted: Boolean = false,

    /**
     * Game player type
     */
    @Transient var game_player_type: String? = null,

    /**
     * Vertical position of the game in its source list
     */
    @Transient var source_v_position: Int = -1,

    /**
     * Horizontal position of the game in its source list
     */
    @Transient var source_h_position: Int = -1,

    @Transient var game_player_type_in_int: Int = -1,

    /**
     * Campaign source of the game
     */
    @Transient var campaignSource: String? = null,

    @Transient var arena_source: String? = null,

    @Transient var arena_category_name: String? = null,

    @SerializedName("native_ad_info") var nativeAdRenderInfo: NativeAdRenderInfo? = null,
    val ads_config: AdsConfig? = null
) : Parcelable, PageItem {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GameItem> = Creator()
    }

    class Creator : Parcelable.Creator<GameItem> {
        override fun createFromParcel(parcel: Parcel): GameItem {
            // Arguments are positional and must follow the exact order of writeToParcel. For uid,
            // name and icon_url, a null string read back becomes empty text so the non-null
            // properties still get a value. The two booleans come back from ints, where any
            // non-zero value means true.
            return GameItem(
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString() ?: "",
                parcel.readString(),
                parcel.readString() ?: "",
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    // A non-zero presence flag means writeToParcel wrote the object right after
                    // it. parcelize's reified parcelableCreator supplies NativeAdRenderInfo's
                    // generated creator.
                    parcelableCreator<NativeAdRenderInfo>().createFromParcel(parcel) as NativeAdRenderInfo
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    // Same flag scheme as above. If the flag was 0, nothing follows, so no bytes
                    // are consumed and the field is null.
                    AdsConfig.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }
            )
        }

        override fun newArray(size: Int): Array<GameItem?> {
            // Parcel fills this all-null array when it reads a list of GameItem.
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        // 0 declares no special objects, such as file descriptors, in the written data.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Field order here defines the format that createFromParcel reads back, and it matches
        // constructor order.
        parcel.writeString(uid)
        parcel.writeInt(state)
        parcel.writeInt(type)
        parcel.writeInt(multiplayer)
        parcel.writeLong(active_players)
        parcel.writeInt(orientation)
        parcel.writeInt(platform)
        parcel.writeInt(featured)
        parcel.writeString(genre)
        parcel.writeString(name)
        parcel.writeString(url)
        parcel.writeString(icon_url)
        parcel.writeString(banner_url)
        parcel.writeString(bundle_url)
        parcel.writeString(bundle_crc)
        parcel.writeString(bundle_hash)
        parcel.writeString(access_scope)
        parcel.writeLong(created_at)
        parcel.writeLong(updated_at)
        // Booleans go out as 1 or 0 because the reader decodes them with readInt() != 0.
        parcel.writeInt(if (isPromotionalBanner) 1 else 0)
        parcel.writeInt(if (isHighlighted) 1 else 0)
        parcel.writeString(game_player_type)
        parcel.writeInt(source_v_position)
        parcel.writeInt(source_h_position)
        parcel.writeInt(game_player_type_in_int)
        parcel.writeString(campaignSource)
        parcel.writeString(arena_source)
        parcel.writeString(arena_category_name)
        // Each nullable nested object gets a presence flag first. For example, a null ad info and
        // a set ads_config write 0, then 1 followed by the AdsConfig fields, and the reader
        // rebuilds null and the AdsConfig.
        nativeAdRenderInfo?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
        ads_config?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
    }

}
