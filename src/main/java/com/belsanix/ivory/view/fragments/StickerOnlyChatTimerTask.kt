/*
 * Suspends the calling coroutine for one second each time run is called.
 */
package com.belsanix.ivory.view.fragments

import kotlinx.coroutines.delay

internal class StickerOnlyChatTimerTask {
    suspend fun run() {
        delay(ONE_SECOND_MS)
    }

    private companion object {
        private const val ONE_SECOND_MS = 1000L
    }
}
