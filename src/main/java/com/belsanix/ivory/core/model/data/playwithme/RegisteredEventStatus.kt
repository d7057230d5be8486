/*
 * Maps the integer registered-event status codes 10, 20 and 30 to a stamp drawable and a lowercase
 * label.
 */
package com.belsanix.ivory.core.model.data.playwithme

import com.belsanix.ivory.core.R

enum class RegisteredEventStatus(val registeredEventStatus: Int, val stampResource: Int, val label: String) {
    REGISTERED(10, R.drawable.ic_registered_stamp, "registered"),
    COMPLETED(20, R.drawable.ic_completed_stamp, "completed"),
    CANCELLED(30, R.drawable.ic_cancelled_stamp, "cancelled");

    companion object {
        /**
         * Linear search over values(); any other code, such as 15 or 0, throws
         * IllegalArgumentException instead of returning null.
         */
        fun get(registeredEventStatus: Int) : RegisteredEventStatus {
           return values().find { it.registeredEventStatus == registeredEventStatus }
               ?: throw IllegalArgumentException("Invalid RegisteredEventStatus $registeredEventStatus")
        }
    }
}
