/*
 * Holds one quiz or poll question from a stream, with its options, vote stats and the user's
 * choice, and derives display state from those fields. Time checks compare endsAt with the device
 * clock. Answer status is chosen from userSelectedOption first, then questionType, then isCorrect.
 */
package com.belsanix.ivory.core.model.data.zenleNo

import com.google.gson.JsonObject
import com.belsanix.ivory.core.model.data.core.PageItem
import java.util.ArrayList

data class QuestionData(
    val uid: String,
    val streamUid: String,
    val userUid: String,
    val question: String,
    val options: ArrayList<Options>,
    val stats: JsonObject,
    val statsPercentage: JsonObject,
    val status: InStreamQuesResultStatus,
    val questionType: Int,
    val userSelectedOption: String?,
    val duration: Long,
    val startsAt: Long,
    val createdAt: Long,
    val updatedAt: Long,
    val endsAt: Long?,
    val isCorrect: Boolean,
    val correctAnswer: String,
    val totalVotes: Long,
    var isNotActive: Boolean
) : PageItem {
    // Still active while at least one second remains before the end time
    fun checkIsActive() = endsAt?.let {
        // With 999 ms left this is already false, while a null endsAt counts as active.
        it - System.currentTimeMillis() >= 1000
    } ?: true

    /**
     * Goes negative once endsAt has passed, and is 0 when endsAt is null.
     */
    fun getEndTimeRemaining() = endsAt?.let {
        it - System.currentTimeMillis()
    } ?: 0L

    fun getQuestionHeaderLabel() = when (questionType) {
        QuestionType.QUIZ.value -> "Quiz"
        QuestionType.POLL.value -> "Poll"
        else -> ""
    }

    fun getUserAnswerStatus() = if (userSelectedOption.isNullOrEmpty()) {
        UserAnswerStatus.UN_ANSWERED
    } else {
        when {
            // Polls are checked first, so isCorrect never affects them.
            questionType == QuestionType.POLL.value -> UserAnswerStatus.POLL_ANSWERED
            isCorrect && questionType == QuestionType.QUIZ.value -> UserAnswerStatus.CORRECT_ANSWER
            else -> UserAnswerStatus.INCORRECT_ANSWER
        }
    }
}
