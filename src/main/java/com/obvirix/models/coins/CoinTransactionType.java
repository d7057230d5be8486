/*
 * Maps integer codes 10 and 20 to credit and debit entries, and picks an icon and a colour
 * resource for each.
 */
package com.obvirix.models.coins;

import com.showtimeapp.R;

public enum CoinTransactionType {
    CREDIT(10),
    DEBIT(20);


    private int value;

    CoinTransactionType(int value) {
        this.value = value;
    }

    /**
     * Any code other than 10 or 20, for example 0, falls back to CREDIT instead of failing.
     */
    public static CoinTransactionType get(int value) {
        if (value == CREDIT.value) {
            return CREDIT;
        }
        if (value == DEBIT.value) {
            return DEBIT;
        }
        return CREDIT;
    }

    public int value() {
        return value;
    }

    public int indication() {
        return value == CREDIT.value ? R.drawable.add : R.drawable.minus;
    }

    public int tint() {
        return value == CREDIT.value ? R.color.secondaryDark : R.color.errorRed;
    }
}
