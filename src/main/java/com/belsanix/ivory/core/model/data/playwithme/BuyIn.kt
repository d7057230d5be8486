package com.belsanix.ivory.core.model.data.playwithme

import com.google.gson.annotations.SerializedName
import currency.CurrencyType

// One buy-in option of an event: its currency, its price and the spots booked with it.
data class BuyIn(
    @SerializedName("buy_in_type")
    val buyInType: Int = 0,
    @SerializedName("buy_in")
    val buyIn: Int = -1,
    @SerializedName("booked_spots")
    val bookedSpots: Int = 0,
    @SerializedName("total_spots")
    val totalSpots: Int = 0
) {
    // Any buy-in type other than 20 is treated as currency type 10, as for Event
    val currencyType: CurrencyType
        get() = CurrencyType.fromValue(if (buyInType != 20) 10 else buyInType)
}
