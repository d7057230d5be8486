package com.belsanix.ivory.core.model.data.zenleNo

/** A question with a right answer, or a poll. */
enum class QuestionType(val value: Int) {
    QUIZ(1),
    POLL(2);
}
