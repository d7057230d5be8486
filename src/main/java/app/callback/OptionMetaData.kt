/*
 * Data holder for question and vote timing details, passed with each answer to AnswerListener;
 * only vote_duration_mins may be null.
 */
package app.callback

data class OptionMetaData(
    val question_type: String,
    val question_title: String,
    val question_card_position: Int,
    val vote_duration_type: String,
    val vote_duration_mins: Long?,
    val voted_after_seconds: Long,
    val voted_after_percent: Int,
    val num_of_live_questions: Int
)
