package com.belsanix.ivory.core.model.data.zenleNo

/** How the user answered an in-stream question. */
enum class UserAnswerStatus {
    UN_ANSWERED,
    POLL_ANSWERED,
    CORRECT_ANSWER,
    INCORRECT_ANSWER
}
