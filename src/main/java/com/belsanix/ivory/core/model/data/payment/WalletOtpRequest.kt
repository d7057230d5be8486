/*
 * A Gson model holding phone number, country code, withdraw wallet UID and code; every field is
 * nullable, so any of them may be sent as null.
 */
package com.belsanix.ivory.core.model.data.payment

import com.google.gson.annotations.SerializedName

data class WalletOtpRequest(
    @SerializedName("phone_number")
    val phoneNumber: String?,
    @SerializedName("country_code")
    val countryCode: String?,
    @SerializedName("withdraw_wallet_uid")
    val walletUid: String?,
    @SerializedName("code")
    val code: String?
)
