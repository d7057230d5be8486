/*
 * A date header in the transaction list that turns a millisecond timestamp into a display title.
 */
package com.obvirix.models.coins;

import android.content.Context;

import com.obvirix.util.functions.DateUtils;
import com.showtimeapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TransactionHeader extends TransactionItem {


    private long transactionDate;

    public TransactionHeader(long transactionDate) {
        this.transactionDate = transactionDate;
    }

    /**
     * Formats the date as a two-digit day, the full English month name and a four-digit year. When
     * DateUtils reports today or yesterday, it wraps that text in the matching string resource;
     * otherwise it returns the date alone.
     */
    public String title(Context context) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
        String formattedDate = simpleDateFormat.format(new Date(transactionDate));

        if (DateUtils.isToday(transactionDate)) {
            return String.format(context.getString(R.string.transaction_today), formattedDate);
        }
        if (DateUtils.isYesterday(transactionDate)) {
            return String.format(context.getString(R.string.transaction_yesterday), formattedDate);
        }
        return String.format("%s", formattedDate);
    }
}
