/*
 * Builds a date title for a transaction from its millisecond timestamp, wrapping the date in today
 * or yesterday resource text when TimeUtils says it matches.
 */
package com.belsanix.ivory.core.model.data.payment

import android.content.Context
import app.util.TimeUtils
import com.belsanix.ivory.core.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TransactionHeader(
    private val transactionDate: Long,
) : TransactionItem() {

    fun title(context: Context): String {
        // Locale.ENGLISH keeps month names in English whatever the device locale is.
        val date = SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH)
            .format(Date(transactionDate))
        // Today is checked before yesterday, the first true branch wins, and the formatted date is
        // passed as the format argument of the chosen resource string.
        return when {
            TimeUtils.isToday(transactionDate) -> {
                String.format(context.getString(R.string.transaction_today), date)
            }
            TimeUtils.isYesterday(transactionDate) -> {
                String.format(context.getString(R.string.transaction_yesterday), date)
            }
            else -> {
                String.format("%s", date)
            }
        }
    }
}
