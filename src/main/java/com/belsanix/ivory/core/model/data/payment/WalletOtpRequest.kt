package com.belsanix.ivory.core.model.data.payment

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every field may be null. walletUid is sent under the key withdraw_wallet_uid.
 */
data class WalletOtpRequest(
    @JsonKey("phone_number")
    val phoneNumber: String?,
    @JsonKey("country_code")
    val countryCode: String?,
    @JsonKey("withdraw_wallet_uid")
    val walletUid: String?,
    @JsonKey("code")
    val code: String?
)
