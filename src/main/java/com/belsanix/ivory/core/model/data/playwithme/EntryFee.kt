/*
 * Holds an entry fee's currency code and amount from JSON; currencyType maps the code, reading
 * null as -1.
 */
package com.belsanix.ivory.core.model.data.playwithme

import com.google.gson.annotations.SerializedName

import currency.CurrencyType

class EntryFee(
    @SerializedName("currency_type")
    var currencyTypeValue: Int? = -1,
    @SerializedName("entry_fee_value")
    var entryFeeValue: Long? = 0
) {

    val currencyType: CurrencyType
        get() = CurrencyType.fromValue(currencyTypeValue ?: -1)
}
