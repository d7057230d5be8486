package com.belsanix.ivory.core.model.data.trivia

/** The state of the user in a trivia contest. */
enum class UserGameStatus(val value: Int) {
    VIEWER(1),
    IN_PROGRESS(2),
    LOST(3),
    WINNER(4);

    companion object {
        /** An unknown or missing value gives VIEWER. */
        fun fromValue(value: Int?): UserGameStatus = entries.firstOrNull { it.value == value } ?: VIEWER
    }
}
