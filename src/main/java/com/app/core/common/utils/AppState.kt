package com.app.core.common.utils

/** What the app keeps while it runs: the live games that the player left. */
class AppState private constructor() {
    private val exitTracker = ExitTracker()

    fun getExitTracker() = exitTracker

    class ExitTracker {
        private val exited = HashSet<String?>()

        @Synchronized
        fun markExited(key: String?) { exited.add(key) }
    }

    companion object {
        private val instance = AppState()

        fun getInstance() = instance
    }
}
