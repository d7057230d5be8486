package com.belsanix.ivory.view.activities

import kotlinx.coroutines.delay

/** Calls [onTick] once every second until the coroutine is cancelled. */
internal class LiveTimelineTicker(
    private val onTick: () -> Unit,
) {
    /**
     * The first tick comes one second after the call. Only cancellation at delay ends the loop.
     */
    suspend fun start() {
        while (true) {
            delay(1000)
            onTick()
        }
    }
}
