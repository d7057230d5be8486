/*
 * Wraps a one-time passcode string so it can travel as an event.
 */
package com.belsanix.ivory.core.model.data.core

data class OtpEvent(val otp: String)
