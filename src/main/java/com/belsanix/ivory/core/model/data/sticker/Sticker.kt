/*
 * Models a sticker that Gson fills from JSON, with extra UI state (selection, suggestion, tab
 * name, grid position) kept in mutable body properties. Equality and hashing use only stickerId.
 * Two stickers with the same id therefore collapse in sets and map keys, even if their other
 * fields differ. toMap flattens part of the data into a HashMap that callers can extend. Parcel
 * writing and reading follow one fixed order, and each nullable field is preceded by an int
 * presence flag.
 */
package com.belsanix.ivory.core.model.data.sticker

import com.google.gson.annotations.SerializedName
import analytics.StickerType
import android.os.Parcel
import android.os.Parcelable
import com.belsanix.ivory.core.model.data.chat.StickerBackground
import com.belsanix.ivory.core.model.data.core.PageItem
import currency.CurrencyType
import kotlinx.parcelize.parcelableCreator

data class Sticker(
    @SerializedName("amount") val amount: Int,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("currency_type") val currencyTypeValue: Int,
    @SerializedName("sticker_type") val stickerTypeValue: Int,
    @SerializedName("image_url") var imageUrl: String,
    @SerializedName("sticker_id") val stickerId: String,
    @SerializedName("tab_key") val tabKey: Int,
    @SerializedName("background_color") val bgColor: String,
    @SerializedName("collapse_after") val collapseAfterInMS: Long? = null,
    @SerializedName("is_animated") val animated: Boolean?,
    @SerializedName("fallback_lottie_url") val defaultLottie: String,
    @SerializedName("updated_at") val updatedAt: String,
    @SerializedName("bg_attributes") var stickerBackground: StickerBackground? = null,
    @SerializedName("sticker_property_type") val stickerPropertyType: String? = null,
) : PageItem, Parcelable {

    /**
     * Body properties are left out of the generated copy and component functions and are never
     * written to the parcel. A sticker rebuilt from a parcel therefore comes back unselected,
     * unsuggested, without a tab name and at position -1.
     */
    var isSelected = false

    /**
     * Both enum views are recomputed from the raw int on every read.
     */
    val currencyType: CurrencyType
        get() = CurrencyType.fromValue(currencyTypeValue)
    val stickerType: StickerType
        get() = StickerType.fromValue(stickerTypeValue)

    var isSuggested = false
    var tabName: String? = null

    /**
     * -1 marks a sticker whose position has not been applied yet.
     */
    var hPos = -1
    var vPos = -1

    // In a grid, positions are 1-based over rows of four columns.
    fun applyPosition(position: Int, isGrid: Boolean = true) {
        // For example, position 5 gives hPos 5 % 4 + 1 = 2 and vPos 5 / 4 + 1 = 2, while position
        // 0 gives 1 and 1.
        if (isGrid) {
            hPos = (position % 4) + 1
            vPos = (position / 4) + 1
        } else {
            // In list mode the raw position is stored unchanged and vPos keeps its previous value.
            hPos = position
        }
    }

    fun isDiamond() = currencyTypeValue == CurrencyType.DIAMOND.value

    fun isLottie() = stickerType == StickerType.LOTTIE

    /**
     * Entries from map are copied after the base fields, so they replace any base key with the
     * same name. Null optionals become 0L or false because the map's values are non-null Any. The
     * sticker type, fallback Lottie URL, background and property type are not included.
     */
    fun toMap(map: Map<String, Any> = HashMap()): HashMap<String, Any> {
        val stickerMap = HashMap<String, Any>()

        stickerMap["amount"] = amount
        stickerMap["created_at"] = createdAt
        stickerMap["currency_type"] = currencyTypeValue
        stickerMap["image_url"] = imageUrl
        stickerMap["sticker_id"] = stickerId
        stickerMap["tab_key"] = tabKey
        stickerMap["background_color"] = bgColor
        stickerMap["collapse_after"] = collapseAfterInMS ?: 0L
        stickerMap["is_animated"] = animated ?: false
        stickerMap["updated_at"] = updatedAt

        map.forEach {
            stickerMap[it.key] = it.value
        }

        return stickerMap
    }

    override fun describeContents(): Int = 0

    /**
     * Only stickerId decides equality.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is Sticker)
            return false
        return stickerId == other.stickerId
    }

    /**
     * The returned value is stickerId.hashCode(), which keeps the hash consistent with equals.
     */
    override fun hashCode(): Int {
        var result = amount
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + currencyTypeValue
        result = 31 * result + stickerTypeValue
        result = 31 * result + imageUrl.hashCode()
        result = 31 * result + stickerId.hashCode()
        result = 31 * result + tabKey
        result = 31 * result + bgColor.hashCode()
        result = 31 * result + (collapseAfterInMS?.hashCode() ?: 0)
        result = 31 * result + (animated?.hashCode() ?: 0)
        result = 31 * result + defaultLottie.hashCode()
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + isSelected.hashCode()
        result = 31 * result + isSuggested.hashCode()
        result = 31 * result + hPos
        result = 31 * result + vPos
        result = 31 * result + (tabName?.hashCode() ?: 0)
        return stickerId.hashCode()
    }

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {

        writeInt(amount)
        writeString(createdAt)
        writeInt(currencyTypeValue)
        writeInt(stickerTypeValue)
        writeString(imageUrl)
        writeString(stickerId)
        writeInt(tabKey)
        writeString(bgColor)
        // A 0 flag means null. A 1 flag is followed by the value, and createFromParcel reads the
        // flag first to decide whether to read the value.
        if (collapseAfterInMS == null) writeInt(0) else {
            writeInt(1)
            writeLong(collapseAfterInMS)
        }
        if (animated == null) writeInt(0) else {
            writeInt(1)
            writeInt(if (animated) 1 else 0)
        }
        writeString(defaultLottie)
        writeString(updatedAt)

        // The background writes its own fields after the presence flag, and the reader rebuilds it
        // through parcelableCreator in the same position.
        if (stickerBackground == null) {
            writeInt(0)
        } else {
            writeInt(1)
            stickerBackground?.writeToParcel(this, flags)
        }

        writeString(stickerPropertyType)
    }

    companion object CREATOR : Parcelable.Creator<Sticker> {
        /**
         * Reads must follow writeToParcel's order exactly. The !! on the non-null strings throws
         * if the parcel holds null in any of those slots.
         */
        override fun createFromParcel(parcel: Parcel): Sticker {
            return Sticker(
                amount = parcel.readInt(),
                createdAt = parcel.readString()!!,
                currencyTypeValue = parcel.readInt(),
                stickerTypeValue = parcel.readInt(),
                imageUrl = parcel.readString()!!,
                stickerId = parcel.readString()!!,
                tabKey = parcel.readInt(),
                bgColor = parcel.readString()!!,
                collapseAfterInMS = if (parcel.readInt() == 0) null else parcel.readLong(),
                animated = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                defaultLottie = parcel.readString()!!,
                updatedAt = parcel.readString()!!,
                stickerBackground = parcel.run { if (readInt() != 0) parcelableCreator<StickerBackground>().createFromParcel(this) else null },
                stickerPropertyType = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Sticker?> {
            return arrayOfNulls(size)
        }
    }
}
