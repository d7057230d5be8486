/*
 * Holds one wallet movement: an amount plus currency and transaction kinds stored as raw ints, so
 * it can be read from JSON by Gson and passed between Android components as a Parcelable. The int
 * codes become CurrencyType and TransactionType only when the getters are read, and each read
 * calls fromValue again. Parceling writes amount, currency code and transaction code in that
 * order.
 */
package com.belsanix.ivory.core.model.data.wallet

import analytics.TransactionType
import android.os.Parcel
import android.os.Parcelable
import currency.CurrencyType
import com.google.gson.annotations.SerializedName

data class Transaction(
    @SerializedName("amount") val amount: Long = 0,
    @SerializedName("currency_type") private val currencyTypeValue: Int,
    @SerializedName("transaction_type") private val transactionTypeValue: Int
) : Parcelable {

    /**
     * Reads the fields in the same order writeToParcel writes them; reordering either side would
     * swap the currency and transaction codes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt()
    )

    val currencyType: CurrencyType
        get() {
            return CurrencyType.fromValue(currencyTypeValue)
        }

    val transactionType: TransactionType
        get() {
            return TransactionType.fromValue(transactionTypeValue)
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(amount)
        parcel.writeInt(currencyTypeValue)
        parcel.writeInt(transactionTypeValue)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Transaction> {
        override fun createFromParcel(parcel: Parcel): Transaction {
            return Transaction(parcel)
        }

        override fun newArray(size: Int): Array<Transaction?> {
            return arrayOfNulls(size)
        }
    }
}
