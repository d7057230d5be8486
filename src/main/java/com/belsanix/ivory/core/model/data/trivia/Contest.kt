/*
 * Holds one trivia contest parsed from JSON by Gson and passed between Android components as a
 * Parcelable. ContestDeserializer overwrites currentTime with the device clock at parse time, and
 * questioningTime and isQuestioningStarted measure from that stamp. The other timing properties
 * compare the device clock with the contest's millisecond timestamps. The Parcel constructor must
 * read values in exactly the order writeToParcel writes them, and isFromSocket is read and written
 * last.
 */
package com.belsanix.ivory.core.model.data.trivia

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.belsanix.ivory.core.model.data.core.Category
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class Contest(
    @SerializedName("uid") val uid: String?,
    @SerializedName("is_active") val isActive: Boolean = false,
    @SerializedName("title") val title: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("total_questions") val totalQuestions: Int = 0,
    @SerializedName("prize_type") private val contestPrizeType: Int = PrizeType.MONEY.value,
    @SerializedName("start_time") val startTime: Long = 0,
    @SerializedName("header_image_url") val headerImageUrl: String?,
    @SerializedName("card_image_url_v2") val cardImageUrl: String?,
    @SerializedName("desc") val desc: String?,
    @SerializedName("current_time") var currentTime: Long = 0,
    @SerializedName("show_time") val showTime: Long = 0,
    @SerializedName("status") private var contestStatus: Int = 0,
    @SerializedName("prize") val prizeValue: Float = 0.0f,
    @SerializedName("user_status") private var userContestStatus: Int = 0,
    @SerializedName("accent_color") val accentColor: String?,
    @SerializedName("contest_category_name") val contestCategoryName: String?,
    @SerializedName("is_live_host") val isLiveHost: Boolean = false,
    @SerializedName("stream_start_at") val streamStartTime: Long = 0,
    @SerializedName("ws_url") val socketUrl: String?,
    @SerializedName("dash_url") val dashUrl: String?,
    @SerializedName("start_after") val startAfter: Long = 0,
    @SerializedName("stream_start_after") val streamStartAfter: Long = 0,
    @SerializedName("streams") var streamConfig: Streams?,
    @SerializedName("tags") var tags: ArrayList<String> = arrayListOf(),
    @SerializedName("categories") var categories: ArrayList<Category> = arrayListOf()
) : Parcelable {

    // Declared in the body rather than the constructor, so equals, hashCode and copy ignore it,
    // and a copy gets false.
    var isFromSocket : Boolean = false

    // Stamps the local receive time on every parsed contest
    class ContestDeserializer : JsonDeserializer<Contest> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): Contest {

            // This separate Gson instance does not have this deserializer registered, so it parses
            // Contest by reflection and does not call deserialize again.
            val gson = GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create()

            val temp: Contest = gson.fromJson<Contest>(
                json,
                Contest::class.java
            )

            // Any current_time from the JSON is replaced, so startAfter counts from local receipt.
            // With startAfter 30000, questioning starts 30 s after parsing.
            temp.currentTime = System.currentTimeMillis()

            return temp
        }
    }

    enum class PrizeType(val value: Int) {
        MONEY(10), COIN(20), UNDEFINED(0);

        companion object {

            /**
             * Any code other than 10 or 20 maps to UNDEFINED. For example, 15 gives UNDEFINED,
             * which isMoneyBasedGame still treats as money.
             */
            fun get(value: Int): PrizeType {
                return when (value) {
                    MONEY.value -> MONEY
                    COIN.value -> COIN
                    else -> UNDEFINED
                }
            }
        }
    }

    val countDown: Int
        get() {
            val current = System.currentTimeMillis()
            // Whole seconds until startTime, truncated toward zero, and negative once it has
            // passed. If startTime is 90,500 ms ahead, this gives 90.
            return ((startTime - current) / 1000).toInt()
        }

    // Counts down to the stream start, or to the show time when no stream start is set
    val remainingTimeInSeconds: Long
        get() {

            val current = System.currentTimeMillis()
            // A positive streamStartTime takes priority, and zero or a negative value falls back
            // to showTime. For example, streamStartTime 0 with showTime 60,000 ms ahead gives 60.
            return (if (streamStartTime.compareTo(0) > 0) streamStartTime - current else showTime - current) / 1000
        }

    val questioningTime: Long
        get() {

            val current = System.currentTimeMillis()
            // Returns milliseconds, not seconds, and becomes negative once questioning has begun.
            return (currentTime + startAfter) - current
        }

    val isQuestioningStarted: Boolean
        get() {

            val current = System.currentTimeMillis()
            // Uses the same expression as questioningTime, so it is true exactly when that value
            // is zero or less.
            return (currentTime + startAfter) - current <= 0

        }

    val prizeType: PrizeType
        get() = PrizeType.get(contestPrizeType)

    val isMoneyBasedGame: Boolean
        get() = prizeType == PrizeType.MONEY || prizeType == PrizeType.UNDEFINED

    val isStarted: Boolean
        get() = remainingTimeInSeconds <= 0

    val gameSlotString: String
        get() {
            // Formats in the device's default time zone. Locale.ENGLISH keeps the AM/PM marker in
            // English, for example "07:05 PM".
            val dateFormat = SimpleDateFormat("hh:mm a", Locale.ENGLISH)
            val formattedDate: String =
                dateFormat.format(Date(showTime))
            return formattedDate.uppercase(Locale.ENGLISH)
        }

    var gameStatus: GameStatus
        get() = GameStatus.fromValue(contestStatus)
        set(value) {
            // Only the raw int is stored, so the status round-trips through parcels and JSON as a
            // number.
            contestStatus = value.value
        }

    var userStatus: UserGameStatus
        get() = UserGameStatus.fromValue(userContestStatus)
        set(value) {
            // Stores the raw int, just as the gameStatus setter does.
            userContestStatus = value.value
        }

    // Arguments are positional in constructor order and must match the write sequence in
    // writeToParcel. Null lists read back as empty lists.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readParcelable(Streams::class.java.classLoader),
        parcel.createStringArrayList() ?: arrayListOf(),
        parcel.createTypedArrayList(Category.CREATOR) ?: arrayListOf()
    ) {
        // Read after the constructor arguments because the field is not a constructor parameter.
        // This matches its last position in writeToParcel.
        isFromSocket = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeByte(if (isActive) 1 else 0)
        parcel.writeString(title)
        parcel.writeString(name)
        parcel.writeInt(totalQuestions)
        parcel.writeInt(contestPrizeType)
        parcel.writeLong(startTime)
        parcel.writeString(headerImageUrl)
        parcel.writeString(cardImageUrl)
        parcel.writeString(desc)
        parcel.writeLong(currentTime)
        parcel.writeLong(showTime)
        parcel.writeInt(contestStatus)
        parcel.writeFloat(prizeValue)
        parcel.writeInt(userContestStatus)
        parcel.writeString(accentColor)
        parcel.writeString(contestCategoryName)
        parcel.writeByte(if (isLiveHost) 1 else 0)
        parcel.writeLong(streamStartTime)
        parcel.writeString(socketUrl)
        parcel.writeString(dashUrl)
        parcel.writeLong(startAfter)
        parcel.writeLong(streamStartAfter)
        // The matching read passes the Streams class loader, so a null streamConfig reads back as
        // null.
        parcel.writeParcelable(streamConfig, flags)
        parcel.writeStringList(tags)
        parcel.writeTypedList(categories)
        // Must stay the final write, because the Parcel constructor body reads it after all the
        // constructor arguments.
        parcel.writeByte(if (isFromSocket) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR exposes the static CREATOR field that Android looks up to
    // unmarshal Contest.
    companion object CREATOR : Parcelable.Creator<Contest> {
        override fun createFromParcel(parcel: Parcel): Contest {
            return Contest(parcel)
        }

        override fun newArray(size: Int): Array<Contest?> {
            return arrayOfNulls(size)
        }
    }


}
