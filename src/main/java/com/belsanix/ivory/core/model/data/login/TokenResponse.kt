/*
 * Holds the server's token reply, parsed by Gson, and lets it move between Android components as a
 * Parcelable. writeToParcel and the private constructor handle the fields in one shared order: the
 * access and refresh tokens, an optional bonus Transaction, the raw onboarding code, the error
 * fields, a nullable signup flag and a token type code. onBoarded turns the raw onboarding number
 * into a yes-or-no answer.
 */
package com.belsanix.ivory.core.model.data.login

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable
import com.belsanix.ivory.core.model.data.wallet.Transaction
import analytics.OnBoardingType
import analytics.TokenType

data class TokenResponse(
    @SerializedName("access_token") val token: String?,
    @SerializedName("refresh_token") val refreshToken: String?,
    @SerializedName("login_bonus") val bonus: Transaction?,
    @SerializedName("onboarded") private val onBoardType: Int,
    @SerializedName("error_code") val errorCode: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("is_signup") val isSignup: Boolean?,
    @SerializedName("token_type") val tokenType: Int = TokenType.DEVICE.value,
) : Parcelable {
    /**
     * Mirrors writeToParcel. The signup value is read only when the presence int before it is
     * nonzero, so ints 1,0 give false and a single 0 gives null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(TokenResponse::class.java.classLoader),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readInt()
    )

    /**
     * True for both the ON_BOARDED and SKIPPED codes; any other number gives false.
     */
    val onBoarded: Boolean
        get() = onBoardType == OnBoardingType.ON_BOARDED.value ||
                onBoardType == OnBoardingType.SKIPPED.value

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
        parcel.writeString(refreshToken)
        parcel.writeParcelable(bonus, flags)
        parcel.writeInt(onBoardType)
        parcel.writeString(errorCode)
        parcel.writeString(message)
        // Presence flag first, then the value when present
        parcel.writeInt(if (isSignup == null) 0 else 1)
        isSignup?.let { parcel.writeInt(if (it) 1 else 0) }
        // The actual type number is always written, so the DEVICE default applies only to Kotlin
        // calls that leave it out.
        parcel.writeInt(tokenType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TokenResponse> {
        override fun createFromParcel(parcel: Parcel): TokenResponse {
            return TokenResponse(parcel)
        }

        override fun newArray(size: Int): Array<TokenResponse?> {
            return arrayOfNulls(size)
        }
    }
}
