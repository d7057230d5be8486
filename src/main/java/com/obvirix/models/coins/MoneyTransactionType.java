/*
 * Maps integer status codes 10, 20, 30 and 40 to money transaction states, and gives each state a
 * drawable and a colour resource for display.
 */
package com.obvirix.models.coins;

import com.showtimeapp.R;

public enum MoneyTransactionType {

    WON(10), SUCCESS(20), ERROR(30), PENDING(40);

    private int value;

    MoneyTransactionType(int value) {

        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Checks the known codes one by one. Any unknown code, for example 50, returns PENDING, the
     * same result as code 40.
     */
    public static MoneyTransactionType get(int value) {
        if (value == SUCCESS.value) {
            return SUCCESS;
        }

        if (value == WON.value) {
            return WON;
        }

        if (value == ERROR.value) {
            return ERROR;
        }

        if (value == PENDING.value) {
            return PENDING;
        }

        return PENDING;
    }

    /**
     * The switch covers all four constants, so the trailing -1 is reached only if a constant is
     * added without a matching case here.
     */
    public int indication() {
        switch (this) {
            case WON:
                return R.drawable.add;
            case PENDING:
                return R.drawable.ic_pending;
            case ERROR:
                return R.drawable.ic_error;
            case SUCCESS:
                return R.drawable.swap_horiz_24_px;
        }

        return -1;
    }

    /**
     * Follows the same pattern as indication, giving one colour resource per state and -1 after
     * the switch.
     */
    public int tint() {
        switch (this) {
            case WON:
                return R.color.secondaryLight;
            case PENDING:
                return R.color.secondary2Dark;
            case ERROR:
                return R.color.errorRed;
            case SUCCESS:
                return R.color.white70;
        }

        return -1;
    }
}
