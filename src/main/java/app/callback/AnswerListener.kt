/*
 * Callback that reports an answered question by its uid and answer uid, with OptionMetaData.
 */
package app.callback

interface AnswerListener {
    fun onQuestionAnswered(questionUid: String, answerUId: String, optionMetaData: OptionMetaData)
}
