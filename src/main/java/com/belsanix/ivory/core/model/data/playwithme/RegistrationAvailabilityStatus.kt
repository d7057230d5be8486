/*
 * Maps the integer registration availability codes 1, 2 and 3 to a background drawable and a
 * display label for showing whether registration is open.
 */
package com.belsanix.ivory.core.model.data.playwithme

import com.belsanix.ivory.core.R

enum class RegistrationAvailabilityStatus(
    val registrationAvailabilityStatusValue: Int,
    val textBackground: Int,
    val label: String
) {
    AVAILABLE(1, R.drawable.registration_availability_available, "Available"),
    SOLD_OUT(2, R.drawable.registration_availability_sold_out, "Sold out"),
    REGISTRATION_OVER(3, R.drawable.registration_availability_status_over, "Registration Over");

    companion object {
        /**
         * Matches the code against each constant in declaration order; a code with no match, such
         * as 0 or 4, throws IllegalArgumentException, so callers must pass only known codes or
         * catch it.
         */
        fun get(registrationAvailabilityStatusValue: Int): RegistrationAvailabilityStatus {
            return values().find { it.registrationAvailabilityStatusValue == registrationAvailabilityStatusValue }
                ?: throw IllegalArgumentException("Invalid registration status value $registrationAvailabilityStatusValue")
        }
    }
}
