package com.belsanix.ivory.core.model.data.trivia

/** The state of a trivia contest. */
enum class GameStatus(val value: Int) {
    UPCOMING(1),
    STARTED(2),
    LIVE(3),
    OVER(4);

    companion object {
        /** An unknown or missing value gives UPCOMING. */
        fun fromValue(value: Int?): GameStatus = entries.firstOrNull { it.value == value } ?: UPCOMING
    }
}
